/*
 * Renders one bottom navigation bar item: an icon button, a text label and a red-point image
 * inflated from a layout, plus a lazily created Lottie view that shows a superscript over the
 * icon's corner. All drawing reads the attached BottomNavTab holder (tab type, selected,
 * tabClicked, item data) together with this view's nightMode and tabClicked flags. updateTabView
 * dispatches on the holder's tab type to a per-type method that picks the drawable, label text,
 * label color and icon tint. While attached to a window the view is registered on the event bus,
 * so a BottomBarScriptEvent for the matching tab type replaces the item data and chooses between
 * the animation, the red point, or neither. Many methods return early until setViewHolder supplies
 * a holder, and onScriptClicked hides the superscript, stamps a click time and persists the item
 * through BottomBarManager.
 */
package com.veltetor.bottomnav;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieOnCompositionLoadedListener;
import com.veltetor.R;
import com.veltetor.base.bus.BusProvider;
import com.veltetor.base.statistics.PropEvent;
import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.structure.Callback;
import com.veltetor.base.util.ImageLoader;
import com.veltetor.base.util.ResourceUtils;
import com.veltetor.bottomnav.model.BottomBarModel;
import com.veltetor.bottomnav.model.IHomeNavTabType;
import com.veltetor.bottomnav.navbargroup.BaseBottomBarItemView;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.utils.BrowserFlavor;
import com.veltetor.webframe.BrowserSettings;
import com.squareup.otto.Subscribe;

public class BottomNavBarItemView extends BaseBottomBarItemView {

    /**
     * Bound by ButterKnife.bind in initLayout. The tint and icon setters null-check it before use.
     */
    @BindView(R.id.top_btn)
    ImageButton mTopIconIB;

    @BindView(R.id.bottom_tv)
    TextView mBottomTV;

    /**
     * Red-point image whose visibility is driven by setRedPointVisible, both from script handling
     * and from the type-12 red-point setting.
     */
    @BindView(R.id.top_red_point)
    ImageView mTopReadPointIB;

    /**
     * Created at most once, by setupLottieView, and added as a child of this view. It is null
     * until then, so every user checks it first.
     */
    LottieAnimationView animationView;
    /**
     * The single source of tab state for the update methods. The same instance is handed back by
     * getViewHolder, so the owner sees changes that selectTab makes to selected and tabClicked.
     */
    private BottomNavTab viewHolder;

    /**
     * Reset to false by each selectTab call. When true, the update methods draw the clicked look:
     * a video-filter or night-text label color and a video or night icon tint.
     */
    public boolean tabClicked;
    /**
     * Changed through setNightMode, which redraws only when the value actually changes.
     */
    public boolean nightMode;

    /**
     * 主菜单红点提示是否显示
     */
    public boolean menuHintShown = false;

    public BottomNavBarItemView(Context context) {
        super(context);
        initLayout(context);
    }

    public BottomNavBarItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    /**
     * Does not call initLayout, so with this constructor the bound child views stay null and the
     * null-checked setters do nothing.
     */
    public BottomNavBarItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The three apply methods tint the icon with a color resource resolved through the application
     * context. Each call replaces any earlier tint.
     */
    public void applyNightFilter() {
        if (mTopIconIB != null) {
            mTopIconIB.setColorFilter(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.bottom_bar_icon_night_filter));
        }
    }

    public void applySelectFilter() {
        if (mTopIconIB != null) {
            mTopIconIB.setColorFilter(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.bottom_bar_icon_select_filter));
        }
    }

    public void applyVideoFilter() {
        if (mTopIconIB != null) {
            mTopIconIB.setColorFilter(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.bottom_bar_icon_video_filter));
        }
    }

    /**
     * Removes the tint so the drawable shows its own colors. The update methods use this for
     * selected drawables and for unselected icons by day.
     */
    private void clearIconFilter() {
        if (mTopIconIB != null) {
            mTopIconIB.clearColorFilter();
        }
    }

    /**
     * 隐藏脚本和红点
     */
    public void hideScriptAndRedPoint() {
        // Both setters tolerate missing views, so calling this before the Lottie view exists only
        // hides the red point.
        setScriptIconVisible(View.GONE);
        setRedPointVisible(View.GONE);
    }

    /**
     * 只显示红点，隐藏脚本
     */
    private void showRedPointOnly() {
        setRedPointVisible(View.VISIBLE);
        setScriptIconVisible(View.GONE);
        // 红点上报
        StatisticsReporter2.report(new String[]{});
    }

    /**
     * Bus handler, active only between attach and detach. An event is ignored unless its jumpType
     * equals this holder's tab type, so one event posted to every item changes only the matching
     * tab.
     */
    @Subscribe
    public void onScriptChangeEvent(BottomBarScriptEvent event) {
        if (event == null || event.newBottomBarItemData == null || viewHolder == null) {
            return;
        }
        int tabType = viewHolder.tabType;
        if (tabType != event.newBottomBarItemData.jumpType) {
            return;
        }
        // Stored even when there is no superscript, so later redraws read the new icon URL and
        // text from the holder.
        viewHolder.itemData = event.newBottomBarItemData;
        BottomBarModel.BottomItemData.SuperScriptBean superScript = event.newBottomBarItemData.superScript;
        if (superScript != null) {
            handleScriptBean(superScript);
        } else {
            // With no superscript, tab type 12 shows the red point according to the
            // BrowserSettings switch and caches that switch in menuHintShown. Every other type
            // hides both the red point and the script.
            if (tabType == 12) {
                menuHintShown = BrowserSettings.getInstance().isRedPointEnabled();
                if (menuHintShown) {
                    setRedPointVisible(View.VISIBLE);
                    setScriptIconVisible(View.GONE);
                } else {
                    hideScriptAndRedPoint();
                }
            } else {
                hideScriptAndRedPoint();
            }
        }
    }

    /**
     * 处理脚本
     */
    private void handleScriptBean(BottomBarModel.BottomItemData.SuperScriptBean superScript) {
        // Ensures the Lottie view exists before either branch. In the Lottie branch the URL is
        // handed straight to the view, and the composition-loaded listener registered in
        // setupLottieView then makes it visible and starts playback.
        setupLottieView();
        // lottie动画脚本
        if (superScript.isLottieSource()) {
            if (animationView != null) {
                animationView.setAnimationFromUrl(superScript.scriptUrl);
            }
            setRedPointVisible(View.GONE);
        } else {
            // 其他脚本
            setScriptIcon(superScript);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Must be balanced by the unregister in onDetachedFromWindow, otherwise the bus keeps
        // delivering events to a detached view.
        BusProvider.getInstance().register(this);
        //进行该TAB的曝光上报
        if (viewHolder != null && viewHolder.itemData != null) {
            // An exposure report is sent on every attach once item data is present. Its position
            // is "tab" plus the type, so tab type 4 reports position tab4, and the picture id is
            // the item text.
            StatisticsReporter.report(PropEvent.ofEventId("show")
                    .type("")
                    .pageName("homepage")
                    .position("tab" + viewHolder.tabType)
                    .picId(viewHolder.itemData.text));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After this, script events posted on the bus no longer reach the view.
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Inflates the item layout with this view as its parent. Binding must come after inflation,
     * because ButterKnife looks the child views up by id.
     */
    private void initLayout(Context context) {
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.bottom_nav_bar_item, this);
        ButterKnife.bind(this);
    }


    /**
     * A non-empty URL goes to ImageLoader with defRes as the fallback image. A null or empty URL
     * shows defRes directly through setTopIcon.
     */
    public void loadTopIcon(String iconUrl, int defRes) {
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageLoader.getInstance(CompatBrowser.getApplication()).load(iconUrl, defRes, mTopIconIB);
        } else {
            setTopIcon(defRes);
        }
    }

    /**
     * 设置红点
     */
    @Override
    public void setRedPointVisible(int visible) {
        if (mTopReadPointIB != null) {
            mTopReadPointIB.setVisibility(visible);
        }
    }

    /**
     * A resId of -1 is ignored, so the current image is left in place.
     */
    public void setTopIcon(int resId) {
        if (mTopIconIB != null && resId != -1) {
            mTopIconIB.setImageResource(resId);
        }
    }

    @Override
    public void setTopIconSelected(boolean selected) {
        // The selected state is applied to the red-point image view.
        if (mTopReadPointIB != null) {
            mTopReadPointIB.setSelected(selected);
        }
    }


    public void setBottomTextView(String text) {
        if (mBottomTV != null) {
            // A null text is shown as an empty label rather than passed to setText.
            mBottomTV.setText(TextUtils.isEmpty(text) ? "" : text);
        }
    }

    @Override
    public void setBottomTvColor(int color) {
        if (mBottomTV != null) {
            // The argument is a color resource id, which is resolved to a color here through the
            // application context.
            mBottomTV.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), color));
        }
    }

    @Override
    public void selectTab(int tabType) {
        // Clears the view-level clicked flag before recomputing selection, so the redraw at the
        // end uses the normal or selected look.
        tabClicked = false;
        if (viewHolder != null) {
            if (tabClicked) {
                if (viewHolder.tabType == 2) {
                    viewHolder.selected = false;
                } else {
                    if (!isUnselectType(tabType)) {
                        viewHolder.selected = tabType == viewHolder.tabType;
                    }
                }
            } else {
                // For a holder of type 2, both 2 and 10002 select it, and only 10002 also sets
                // holder.tabClicked. For example, selectTab(10002) gives selected=true and
                // tabClicked=true, so updateHomeTab shows the top_normal drawable.
                if (viewHolder.tabType == 2) {
                    viewHolder.selected = tabType == 2
                            || tabType == 10002;
                    viewHolder.tabClicked = tabType == 10002;
                } else {
                    // For other holders, a type listed in NAVTAB_TYPE_UNSELECTS leaves selected
                    // unchanged. Any other type selects this tab only when it equals the holder's
                    // type: selectTab(4) on a type-7 holder sets selected=false.
                    if (!isUnselectType(tabType)) {
                        viewHolder.selected = tabType == viewHolder.tabType;
                    }
                }
            }
        }
        updateTabView();
    }

    // NAVTAB_TYPE_UNSELECTS 中的类型不改变选中状态
    private static boolean isUnselectType(int tabType) {
        // Linear scan of the shared array. The result is false when the array is empty.
        for (int type : IHomeNavTabType.NAVTAB_TYPE_UNSELECTS) {
            if (type == tabType) {
                return true;
            }
        }
        return false;
    }

    public void updateTabView() {
        if (viewHolder != null) {
            int tabType = viewHolder.tabType;
            // Types 3, 6 and 10 share updateSpecialTab, and types 8 and 13 share updateTab8Or13.
            // Any type not listed, and a missing holder, leave the view untouched.
            switch (tabType) {
                case 2:
                    updateHomeTab();
                    break;
                case 4:
                    updateVideoTab();
                    break;
                case 7:
                    updateNovelTab();
                    break;
                case 5:
                    updateSmallVideoTab();
                    break;
                case 9:
                    updateGameTab();
                    break;
                case 12:
                    updateMenuTab();
                    break;
                case 3:
                case 6:
                case 10:
                    updateSpecialTab();
                    break;
                case 11:
                    updateStarGuideTab();
                    break;
                case 8:
                case 13:
                    updateTab8Or13();
                    break;
                default:
                    break;
            }
        }
    }

    public void updateGameTab() {
        // Each update method re-checks the holder type, so a direct call on an item of another
        // type does nothing.
        if (viewHolder == null || viewHolder.tabType != 9) {
            return;
        }
        setBottomTextView(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.bottom_bar_game));
        // Label color: clicked uses the video-filter color by day and the night text color at
        // night. Otherwise selected wins over night mode, and night mode wins over the default
        // text color.
        if (tabClicked) {
            setBottomTvColor(!nightMode ? R.color.bottom_bar_icon_video_filter : R.color.bottom_bar_tab_text_night);
        } else {
            setBottomTvColor(viewHolder.selected ? R.color.bottom_bar_tab_text_selected : nightMode ? R.color.bottom_bar_tab_text_night : R.color.bottom_bar_tab_text);
        }
        if (tabClicked) {
            setTopIcon(R.drawable.home_tab_icon_small_game_normal);
            if (nightMode) {
                applyNightFilter();
            } else {
                applyVideoFilter();
            }
        } else {
            // When selected, the selected drawable is shown untinted. When unselected, the normal
            // drawable is tinted only at night. For example, unselected at night with tabClicked
            // false gives the normal icon with the night filter and the night label color.
            if (viewHolder.selected) {
                clearIconFilter();
                setTopIcon(R.drawable.home_tab_icon_small_game_selected);
            } else {
                if (nightMode) {
                    setTopIcon(R.drawable.home_tab_icon_small_game_normal);
                    applyNightFilter();
                } else {
                    setTopIcon(R.drawable.home_tab_icon_small_game_normal);
                    clearIconFilter();
                }
            }
        }
    }

    public void updateStarGuideTab() {
        if (viewHolder == null || viewHolder.tabType != 11) {
            return;
        }
        // A missing item falls back to an empty URL, so loadTopIcon shows the money drawable. This
        // method never changes the icon tint.
        String url = viewHolder.itemData == null ? "" : viewHolder.itemData.iconUrl;
        loadTopIcon(url, R.drawable.home_tab_icon_money_normal);
        setBottomTextView(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.bottom_bar_starguide));
        // When clicked, it returns after setting the label color. When selected, the label uses
        // the task-center color instead of the common selected color.
        if (tabClicked) {
            setBottomTvColor(!nightMode ? R.color.bottom_bar_icon_video_filter : R.color.bottom_bar_tab_text_night);
            return;
        }
        setBottomTvColor(viewHolder.selected ? R.color.bottom_bar_tab_text_selected_taskcenter
                : nightMode ? R.color.bottom_bar_tab_text_night : R.color.bottom_bar_tab_text);
    }

    private void updateHomeTab() {
        if (viewHolder != null && viewHolder.tabType == 2) {
            // The label string depends on BrowserFlavor: either browser flavor gets
            // bottom_bar_home2.
            setBottomTextView(ResourceUtils.getString(CompatBrowser.getApplication(),
                    BrowserFlavor.isBrowser() || BrowserFlavor.isKsBrowser() ? R.string.bottom_bar_home2 : R.string.bottom_bar_home));
            // When clicked, the normal drawable, the icon tint and the label color all use the
            // same filter color, night or video.
            if (tabClicked) {
                setTopIcon(R.drawable.home_tab_icon_home_normal);
                if (nightMode) {
                    applyNightFilter();
                    setBottomTvColor(R.color.bottom_bar_icon_night_filter);
                } else {
                    applyVideoFilter();
                    setBottomTvColor(R.color.bottom_bar_icon_video_filter);
                }
            } else {
                // holder.tabClicked is set only when selectTab received 10002. With selected also
                // true, the top_normal drawable replaces the selected home drawable.
                if (viewHolder.tabClicked) {
                    setTopIcon(viewHolder.selected ? R.drawable.home_tab_icon_top_normal : R.drawable.home_tab_icon_home_normal);
                } else {
                    setTopIcon(viewHolder.selected ? R.drawable.home_tab_icon_home_selected : R.drawable.home_tab_icon_home_normal);
                }
                setBottomTvColor(viewHolder.selected ? R.color.bottom_bar_tab_text_selected : nightMode ? R.color.bottom_bar_tab_text_night : R.color.bottom_bar_tab_text);

                // Selected icons get the select tint. Unselected icons are tinted at night and
                // left untinted by day.
                if (viewHolder.selected) {
                    applySelectFilter();
                } else {
                    if (nightMode) {
                        applyNightFilter();
                    } else {
                        clearIconFilter();
                    }
                }
            }
        }
    }

    private void updateMenuTab() {
        if (viewHolder == null || viewHolder.tabType != 12) {
            return;
        }
        setBottomTextView(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.bottom_bar_menu));
        // The drawable follows selected regardless of tabClicked. Only the label color and the
        // tint differ in the clicked state.
        setTopIcon(viewHolder.selected ? R.drawable.home_tab_icon_my_selected : R.drawable.home_tab_icon_my_normal);
        if (tabClicked) {
            setBottomTvColor(nightMode ? R.color.bottom_bar_icon_night_filter : R.color.bottom_bar_icon_video_filter);
        } else {
            setBottomTvColor(viewHolder.selected ? R.color.bottom_bar_tab_text_selected : nightMode ? R.color.bottom_bar_tab_text_night : R.color.bottom_bar_tab_text);
        }
        if (tabClicked) {
            if (nightMode) {
                applyNightFilter();
            } else {
                applyVideoFilter();
            }
        } else {
            // A selected icon is left untinted even in night mode. Only an unselected icon at
            // night gets the night filter.
            if (nightMode && !viewHolder.selected) {
                applyNightFilter();
            } else {
                clearIconFilter();
            }
        }
    }

    private void updateSpecialTab() {
        // Requires item data, because the icon URL and the label text come from it rather than
        // from string resources. This method never changes the icon tint.
        if (viewHolder != null && viewHolder.itemData != null) {
            int tabType = viewHolder.tabType;
            if (tabType == 3
                    || tabType == 6
                    || tabType == 10) {
                // Null and empty URLs both become an empty string, which makes loadTopIcon show
                // the default toolbar icon.
                String iconUrl = TextUtils.isEmpty(viewHolder.itemData.iconUrl) ? "" : viewHolder.itemData.iconUrl;
                loadTopIcon(iconUrl, R.drawable.bottom_toolbar_defalut_icon);
                setBottomTextView(viewHolder.itemData.text);
                if (tabClicked) {
                    setBottomTvColor(!nightMode ? R.color.bottom_bar_icon_video_filter : R.color.bottom_bar_tab_text_night);
                } else {
                    setBottomTvColor(viewHolder.selected ? R.color.bottom_bar_tab_text_selected
                            : nightMode ? R.color.bottom_bar_tab_text_night : R.color.bottom_bar_tab_text);
                }
            }
        }
    }

    /**
     * Uses the same server-driven icon and text as updateSpecialTab, but also applies the clicked,
     * selected and night tint rules.
     */
    private void updateTab8Or13() {
        if (viewHolder != null && viewHolder.itemData != null) {
            int tabType = viewHolder.tabType;
            if (tabType != 8 && tabType != 13) {
                return;
            }
            String iconUrl = TextUtils.isEmpty(viewHolder.itemData.iconUrl) ? "" : viewHolder.itemData.iconUrl;
            loadTopIcon(iconUrl, R.drawable.bottom_toolbar_defalut_icon);
            setBottomTextView(viewHolder.itemData.text);
            if (tabClicked) {
                setBottomTvColor(!nightMode ? R.color.bottom_bar_icon_video_filter : R.color.bottom_bar_tab_text_night);
            } else {
                setBottomTvColor(viewHolder.selected ? R.color.bottom_bar_tab_text_selected
                        : nightMode ? R.color.bottom_bar_tab_text_night : R.color.bottom_bar_tab_text);
            }
            if (tabClicked) {
                if (nightMode) {
                    applyNightFilter();
                } else {
                    applyVideoFilter();
                }
            } else {
                if (viewHolder.selected) {
                    applySelectFilter();
                } else {
                    if (nightMode) {
                        applyNightFilter();
                    } else {
                        clearIconFilter();
                    }
                }
            }
        }
    }

    /**
     * Follows the same drawable and tint rules as updateGameTab: the selected drawable untinted,
     * the normal drawable tinted only at night or when clicked.
     */
    private void updateNovelTab() {
        if (viewHolder == null || viewHolder.tabType != 7) {
            return;
        }
        setBottomTextView(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.bottom_bar_novel));
        if (tabClicked) {
            setBottomTvColor(!nightMode ? R.color.bottom_bar_icon_video_filter : R.color.bottom_bar_tab_text_night);
        } else {
            setBottomTvColor(viewHolder.selected ? R.color.bottom_bar_tab_text_selected : nightMode ? R.color.bottom_bar_tab_text_night : R.color.bottom_bar_tab_text);
        }
        if (tabClicked) {
            setTopIcon(R.drawable.home_tab_icon_small_novel_normal);
            if (nightMode) {
                applyNightFilter();
            } else {
                applyVideoFilter();
            }
        } else {
            if (viewHolder.selected) {
                clearIconFilter();
                setTopIcon(R.drawable.home_tab_icon_small_novel_selected);
            } else {
                if (nightMode) {
                    setTopIcon(R.drawable.home_tab_icon_small_novel_normal);
                    applyNightFilter();
                } else {
                    setTopIcon(R.drawable.home_tab_icon_small_novel_normal);
                    clearIconFilter();
                }
            }
        }
    }

    private void updateSmallVideoTab() {
        if (viewHolder == null || viewHolder.tabType != 5) {
            return;
        }
        // The drawable depends only on selected. The clicked state changes just the label color
        // and the tint.
        if (viewHolder.selected) {
            setTopIcon(R.drawable.home_tab_icon_small_video_selected);
        } else {
            setTopIcon(R.drawable.home_tab_icon_small_video_normal);
        }
        if (tabClicked) {
            setBottomTvColor(!nightMode ? R.color.bottom_bar_icon_video_filter : R.color.bottom_bar_tab_text_night);
        } else {
            setBottomTvColor(viewHolder.selected ? R.color.bottom_bar_tab_text_selected : nightMode ? R.color.bottom_bar_tab_text_night : R.color.bottom_bar_tab_text);
        }

        setBottomTextView(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.bottom_bar_small_video));

        if (tabClicked) {
            if (nightMode) {
                applyNightFilter();
            } else {
                applyVideoFilter();
            }
        } else {
            if (viewHolder.selected) {
                applySelectFilter();
            } else {
                if (nightMode) {
                    applyNightFilter();
                } else {
                    clearIconFilter();
                }
            }
        }
    }

    private void updateVideoTab() {
        if (viewHolder == null || viewHolder.tabType != 4) {
            return;
        }
        // The drawable depends only on selected. The clicked state changes just the label color
        // and the tint.
        if (viewHolder.selected) {
            setTopIcon(R.drawable.home_tab_icon_video_selected);
        } else {
            setTopIcon(R.drawable.home_tab_icon_video_normal);
        }
        setBottomTextView(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.bottom_bar_short_video));
        if (tabClicked) {
            setBottomTvColor(!nightMode ? R.color.bottom_bar_icon_video_filter : R.color.bottom_bar_tab_text_night);
        } else {
            setBottomTvColor(viewHolder.selected ? R.color.bottom_bar_tab_text_selected : nightMode ? R.color.bottom_bar_tab_text_night : R.color.bottom_bar_tab_text);
        }
        if (tabClicked) {
            if (nightMode) {
                applyNightFilter();
            } else {
                applyVideoFilter();
            }
        } else {
            if (viewHolder.selected) {
                applySelectFilter();
            } else {
                if (nightMode) {
                    applyNightFilter();
                } else {
                    clearIconFilter();
                }
            }
        }
    }

    public boolean getScriptViewVisible() {
        // Returns false until setupLottieView has created the animation view. After that it is
        // true if either the animation or the red point is visible.
        if (animationView == null) {
            return false;
        }
        return animationView.getVisibility() == View.VISIBLE
                || mTopReadPointIB.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setNightMode(boolean nightMode) {
        // The early return skips a redraw when the mode is unchanged. A real change redraws the
        // whole item through updateTabView.
        if (this.nightMode == nightMode) {
            return;
        }
        this.nightMode = nightMode;
        updateTabView();
    }

    @Override
    public void setMenuHintShow(boolean isShow) {
        // Only tab type 12 reacts. The requested value is cached in menuHintShown.
        if (viewHolder.tabType != 12) {
            return;
        }
        menuHintShown = isShow;
        BottomBarModel.BottomItemData.SuperScriptBean superScriptBean = viewHolder.getSuperScript();
        if (superScriptBean != null) {
            int scriptShowType = superScriptBean.getScriptShowType();
            // A show type other than -1 overrides the request: type 1 shows the red point and any
            // other type hides it. For example, isShow=true with show type 2 hides the point while
            // menuHintShown stays true.
            if (scriptShowType != -1) {
                isShow = scriptShowType == 1;
            }
            if (isShow) {
                setRedPointVisible(View.VISIBLE);
            } else {
                setRedPointVisible(View.GONE);
            }
        } else {
            if (isShow) {
                setRedPointVisible(View.VISIBLE);
            } else {
                setRedPointVisible(View.GONE);
            }
        }
    }

    public void setTopIconFromUrl(String url, final int defRes) {
        // A negative defRes makes this a no-op. An empty URL loads only the default image through
        // ImageLoader.
        if (mTopIconIB != null && defRes >= 0) {
            if (TextUtils.isEmpty(url)) {
                ImageLoader.getInstance(getContext()).loadDefault(defRes, mTopIconIB);
            } else {
                ImageLoader.getInstance(getContext()).load(url, defRes, mTopIconIB);
            }

        }
    }

    private void setupLottieView() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // Guards against creating a second animation view when script handling runs again.
        if (animationView != null) {
            return;
        }
        animationView = new LottieAnimationView(context);
        // The view is 32dp by 14dp and aligned to the icon's top and end. It sits 3dp above the
        // icon and, through the -23dp margin, extends past its end edge, so about 9dp of the 32dp
        // width overlaps the icon.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ResourceUtils.getDimenPx(context, R.dimen.dimen_32dp),
                ResourceUtils.getDimenPx(context, R.dimen.dimen_14dp));
        params.addRule(RelativeLayout.ALIGN_TOP, R.id.top_btn);
        // Both the end and the right rules and margins are set, so the placement holds whether the
        // layout resolves relative or absolute edges.
        params.addRule(RelativeLayout.ALIGN_END, R.id.top_btn);
        params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.top_btn);
        params.topMargin = -ResourceUtils.getDimenOffsetPx(context, R.dimen.dimen_3dp);
        params.rightMargin = -ResourceUtils.getDimenOffsetPx(context, R.dimen.dimen_23dp);
        params.setMarginEnd(-ResourceUtils.getDimenOffsetPx(context, R.dimen.dimen_23dp));
        animationView.setLayoutParams(params);
        // The animation loops until it is paused or the view is hidden.
        animationView.loop(true);
        addView(animationView);
        // Loading a URL into the view is what makes it visible: on success the listener shows it
        // and starts playback. A null composition only sends a failure report.
        animationView.addLottieOnCompositionLoadedListener(new LottieOnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                if (animationView != null && composition != null) {
                    animationView.setVisibility(View.VISIBLE);
                    animationView.playAnimation();
                    // 动效脚本曝光上报
                    StatisticsReporter2.report(new String[]{});
                    // The second exposure report is sent only when the current script has a
                    // non-empty URL.
                    if (viewHolder.getSuperScript() != null && !TextUtils.isEmpty(viewHolder.getSuperScript().scriptUrl)) {
                        // 脚本曝光上报
                        StatisticsReporter2.report(new String[]{});
                    }
                } else {
                    // 脚本曝光上报失败
                    StatisticsReporter2.report(new String[]{});
                }
            }

            public void onCompositionLoadFail(Throwable e) {
                // 动效脚本上报
                StatisticsReporter2.report(new String[]{});
            }
        });
    }

    /**
     * 点击TAB后处理脚本和红点的隐藏，并记录点击时间和上报
     */
    public void onScriptClicked() {
        // Returns without hiding anything when there is no holder, no item data or no superscript.
        if (viewHolder == null) {
            return;
        }
        final BottomBarModel.BottomItemData data = viewHolder.itemData;
        if (data == null) {
            return;
        }
        BottomBarModel.BottomItemData.SuperScriptBean superScript = data.superScript;
        if (superScript == null) {
            return;
        }
        int scriptShowType = superScript.getScriptShowType();
        // Script and red point are hidden in every case except one: tab type 12 with show type -1
        // while menuHintShown is true, which keeps the red point visible.
        if (viewHolder.tabType == 12) {
            if (scriptShowType == -1) {
                if (!menuHintShown) {
                    hideScriptAndRedPoint();
                }
            } else if (scriptShowType == 1) {
                //点击之后脚本（红点）就应该消失
                hideScriptAndRedPoint();
            } else {
                //点击之后脚本（气泡）就应该消失
                hideScriptAndRedPoint();
            }
        } else {
            hideScriptAndRedPoint();
        }
        // A click is recorded when the script was never clicked (clickTime zero or negative) or
        // when it has an explicit show type. For example, show type -1 with a stored clickTime
        // records nothing and sends no report.
        if ((viewHolder.itemData.superScript.clickTime <= 0 || scriptShowType != -1)) {
            viewHolder.itemData.superScript.clickTime = System.currentTimeMillis();
            // Saves the item with its new click time through BottomBarManager.
            BottomBarManager.updateItem(viewHolder.itemData);
            // 脚本点击上报
            StatisticsReporter2.report(new String[]{});
            if (!TextUtils.isEmpty(viewHolder.itemData.superScript.scriptUrl)) {
                // 脚本点击上报
                StatisticsReporter2.report(new String[]{});
            }
        }
    }

    public void loadScriptAnimation(String url) {
        // Does nothing visual when the URL is empty or the animation view has not been created,
        // yet the red point is hidden in every case.
        if (!TextUtils.isEmpty(url)) {
            if (animationView != null) {
                // Any running Lottie playback is paused first, because ImageLoader then loads the
                // URL into the same view.
                if (animationView.isAnimating()) {
                    animationView.pauseAnimation();
                }
                animationView.setVisibility(VISIBLE);
                ImageLoader.getInstance(CompatBrowser.getApplication()).load(url,
                        animationView, new Callback() {
                            @Override
                            public void onSuccess() {
                                // 动效脚本曝光上报
                                StatisticsReporter2.report(new String[]{});
                                // 脚本曝光上报
                                StatisticsReporter2.report(new String[]{});
                            }

                            @Override
                            public void onError() {

                            }
                        });
            }
        }
        setRedPointVisible(View.GONE);
    }

    /**
     * 根据脚本显示规则进行分发
     */
    private void setScriptIcon(BottomBarModel.BottomItemData.SuperScriptBean superScript) {
        // A negative hideInterval is treated like a missing script and falls back to the red-point
        // switch for tab type 12. For any other type, both the red point and the script are
        // hidden.
        if (superScript == null || superScript.hideInterval < 0) {
            if (viewHolder.tabType == 12) {
                menuHintShown = BrowserSettings.getInstance().isRedPointEnabled();
                if (menuHintShown) {
                    setRedPointVisible(View.VISIBLE);
                    setScriptIconVisible(View.GONE);
                } else {
                    hideScriptAndRedPoint();
                }
            } else {
                hideScriptAndRedPoint();
            }
            return;
        }

        // Show type 2 loads the URL through ImageLoader, type 3 loads it as a Lottie animation,
        // and type 1 shows only the red point. Every other value, including -1, falls back the
        // same way as a missing script.
        switch (superScript.getScriptShowType()) {
            case 2:
                //动效脚本显示
                loadScriptAnimation(superScript.scriptUrl);
                break;
            case 3:
                if (animationView != null) {
                    animationView.setAnimationFromUrl(superScript.scriptUrl);
                }
                setRedPointVisible(View.GONE);
                break;
            case 1:
                showRedPointOnly();
                break;
            default:
                if (viewHolder.tabType == 12) {
                    menuHintShown = BrowserSettings.getInstance().isRedPointEnabled();
                    if (menuHintShown) {
                        setRedPointVisible(View.VISIBLE);
                        setScriptIconVisible(View.GONE);
                    } else {
                        hideScriptAndRedPoint();
                    }
                } else {
                    hideScriptAndRedPoint();
                }
                break;
        }
    }

    private void setScriptIconVisible(int visible) {

        // Does nothing before setupLottieView has created the view, so the red point is the only
        // indicator that can change then.
        ImageView view = animationView;
        if (view == null) {
            return;
        }

        view.setVisibility(visible);
    }

    /**
     * 同步脚本信息，脚本状态在这里更新和初始化
     */
    public void refreshScriptIcon() {
        // Creates the animation view first and returns if it could not be created because there is
        // no context.
        setupLottieView();
        if (animationView == null) {
            return;
        }

        if (viewHolder == null) {
            return;
        }

        BottomBarModel.BottomItemData.SuperScriptBean superScript = viewHolder.getSuperScript();

        if (superScript != null) {
            // The script is applied only when no composition has been loaded yet, so refreshing
            // does not restart an animation that is already playing.
            if (animationView.getComposition() == null) {
                setScriptIcon(superScript);
            }
        } else {
            // Without a superscript, tab type 12 shows the red point if the setting is on. This
            // branch neither updates menuHintShown nor hides the script view.
            if (viewHolder.tabType == 12) {
                if (BrowserSettings.getInstance().isRedPointEnabled()) {
                    setRedPointVisible(View.VISIBLE);
                } else {
                    hideScriptAndRedPoint();
                }
            } else {
                hideScriptAndRedPoint();
            }
        }
    }

    public void setViewHolder(BottomNavTab viewHolder) {
        // Only stores the holder. Nothing is redrawn until updateTabView or refreshScriptIcon
        // runs.
        this.viewHolder = viewHolder;
    }

    @Override
    public BottomNavTab getViewHolder() {
        // Returns the same holder instance that setViewHolder stored.
        return viewHolder;
    }
}
