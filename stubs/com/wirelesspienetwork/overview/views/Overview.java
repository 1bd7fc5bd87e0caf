// Stand-in for the Overview library's Overview view (com.wirelesspienetwork.overview.views), which no
// registry serves: the tab switcher's card list. It shows one card per adapter item in a vertical
// scrolling list; a card swiped sideways past a third of its width is dismissed. Touches are
// blocked (RecentsViewCallbacks.onBlockTouchEvent) while cards animate.
package com.wirelesspienetwork.overview.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.wirelesspienetwork.overview.model.OverviewAdapter;

public class Overview extends ScrollView {
    private static final long ANIMATION_MILLIS = 250;

    public interface RecentsViewCallbacks {
        void onErrorExit();

        void onAllCardsDismissed();

        void onCardDismissed(int number);

        void onBlockTouchEvent(boolean blockTouchEvent);
    }

    private final LinearLayout cards;
    private final int touchSlop;
    private RecentsViewCallbacks callbacks;
    private OverviewAdapter adapter;
    private float downX;
    private float downY;
    private View draggedCard;
    private boolean dragging;

    public Overview(Context context) {
        this(context, null);
    }

    public Overview(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        cards = new LinearLayout(context);
        cards.setOrientation(LinearLayout.VERTICAL);
        addView(cards, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setCallbacks(RecentsViewCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /** Shows the adapter's items as cards, which fade and rise into place. */
    public void setTaskStack(OverviewAdapter adapter) {
        this.adapter = adapter;
        if (adapter == null) {
            if (callbacks != null) {
                callbacks.onErrorExit();
            }
            return;
        }
        adapter.setObserver(new Runnable() {
            @Override
            public void run() {
                bindCards();
            }
        });
        bindCards();
        blockTouches(true);
        for (int i = 0; i < cards.getChildCount(); i++) {
            View card = cards.getChildAt(i);
            card.setAlpha(0f);
            card.setTranslationY(card.getResources().getDisplayMetrics().density * 48);
            card.animate().alpha(1f).translationY(0f).setDuration(ANIMATION_MILLIS)
                    .setInterpolator(ViewAnimation.O00000oo).setListener(null);
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                blockTouches(false);
            }
        }, ANIMATION_MILLIS);
    }

    @SuppressWarnings("unchecked")
    private void bindCards() {
        cards.removeAllViews();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            OverviewAdapter.ViewHolder holder = adapter.onCreateViewHolder(getContext(), cards);
            adapter.onBindViewHolder(holder, i);
            cards.addView(holder.itemView);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                draggedCard = cardAt(ev.getY() + getScrollY());
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                if (draggedCard != null && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                draggedCard.setTranslationX(dx);
                draggedCard.setAlpha(1f - Math.min(1f, Math.abs(dx) / Math.max(1, draggedCard.getWidth())));
                return true;
            case MotionEvent.ACTION_UP:
                dragging = false;
                if (Math.abs(dx) > draggedCard.getWidth() / 3f) {
                    dismiss(draggedCard, dx > 0);
                } else {
                    draggedCard.animate().translationX(0f).alpha(1f).setDuration(ANIMATION_MILLIS).setListener(null);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                draggedCard.setTranslationX(0f);
                draggedCard.setAlpha(1f);
                return true;
            default:
                return true;
        }
    }

    private void dismiss(final View card, boolean toRight) {
        blockTouches(true);
        card.animate().translationX(toRight ? card.getWidth() : -card.getWidth()).alpha(0f)
                .setDuration(ANIMATION_MILLIS).setInterpolator(ViewAnimation.O00000oo)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        card.animate().setListener(null);
                        int index = cards.indexOfChild(card);
                        cards.removeView(card);
                        blockTouches(false);
                        if (callbacks != null && index >= 0) {
                            callbacks.onCardDismissed(index);
                            if (cards.getChildCount() == 0) {
                                callbacks.onAllCardsDismissed();
                            }
                        }
                    }
                });
    }

    private View cardAt(float y) {
        for (int i = 0; i < cards.getChildCount(); i++) {
            View card = cards.getChildAt(i);
            if (y >= card.getTop() && y < card.getBottom()) {
                return card;
            }
        }
        return null;
    }

    private void blockTouches(boolean block) {
        if (callbacks != null) {
            callbacks.onBlockTouchEvent(block);
        }
    }
}
