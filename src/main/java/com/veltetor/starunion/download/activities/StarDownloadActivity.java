/*
 * Hosts a StarUnionFragment for a link passed in by one of two static starters, which launch
 * nothing when the context is null or the link is empty. In onCreate the layout is bound, the
 * extras are read into fields, the title is chosen from the open type, and the fragment is added
 * to its container. Both the on-screen back button and the system back key hand control to the
 * fragment when it exists, and finish the activity only when it does not.
 */
package com.veltetor.starunion.download.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.veltetor.R;
import com.veltetor.base.BaseActivity;
import com.veltetor.starunion.download.fragments.StarUnionFragment;

/**
 * 各種跳轉時，傳進來的目標連結不同，需要使用這個activity管理頁面
 */
public class StarDownloadActivity extends BaseActivity {
    /**
     * These keys are written by the starters and read back in readIntent, so a key string changed
     * here changes both sides together.
     */
    public static final String KEY_JUMP_URL = "open_url";
    public static final String KEY_OPEN_TYPE = "open_type";
    public static final String KEY_GET_MONEY = "get_monkey";
    public static final String KEY_PAGE_FROM = "page_from";
    @BindView(R.id.union_app_download_back)
    ImageView mBackBtn;
    @BindView(R.id.tv_star_title)
    TextView mTitleView;
    Unbinder unbinder;

    private String openUrl;
    private String openType;
    private String getMoneyFlag;
    private String pageFrom;
    private StarUnionFragment unionFragment;

    /**
     * Leaves KEY_PAGE_FROM unset, so readIntent gets null for pageFrom. FLAG_ACTIVITY_NEW_TASK
     * lets a context that is not an Activity, such as the application, start this screen.
     */
    public static void startStarAppActivity(Context context, String openUrl, String getMoneyFlag, String openType) {
        if (context != null && !TextUtils.isEmpty(openUrl)) {
            Intent intent = new Intent(context, StarDownloadActivity.class);
            intent.putExtra(KEY_JUMP_URL, openUrl);
            intent.putExtra(KEY_OPEN_TYPE, openType);
            intent.putExtra(KEY_GET_MONEY, getMoneyFlag);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
    /**
     * Same checks and flags as the four-argument starter, plus the page-from extra.
     */
    public static void startStarAppActivity(Context context, String openUrl, String getMoneyFlag, String openType,String pageFrom) {
        if (context != null && !TextUtils.isEmpty(openUrl)) {
            Intent intent = new Intent(context, StarDownloadActivity.class);
            intent.putExtra(KEY_JUMP_URL, openUrl);
            intent.putExtra(KEY_OPEN_TYPE, openType);
            intent.putExtra(KEY_GET_MONEY, getMoneyFlag);
            intent.putExtra(KEY_PAGE_FROM, pageFrom);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

     /**
      * Must run after ButterKnife.bind, because it writes to mTitleView. Only the exact type
      * "h5_answer" picks the question title; any other value, null included, picks the money
      * title.
      */
     private void readIntent(){
        Intent intent=getIntent();
        if(null!=intent){
            openUrl=intent.getStringExtra(KEY_JUMP_URL);
            openType=intent.getStringExtra(KEY_OPEN_TYPE);
            getMoneyFlag=intent.getStringExtra(KEY_GET_MONEY);
            pageFrom=intent.getStringExtra(KEY_PAGE_FROM);

        }
        if(TextUtils.equals(openType,"h5_answer")){
            mTitleView.setText(R.string.star_answer_question);
        }else {
            mTitleView.setText(R.string.download_star_app_my_money);

        }

     }
     /**
      * Does nothing when openUrl is empty, which leaves the container blank. If the
      * FragmentManager already holds a fragment in the container, for example one restored after
      * the activity was recreated, that instance is kept and no second copy is added.
      * commitAllowingStateLoss lets the add go through even after state has been saved.
      */
     private void addFragment(){
        if(!TextUtils.isEmpty(openUrl )){
            if(null==unionFragment){
                unionFragment=(StarUnionFragment)getSupportFragmentManager().findFragmentById(R.id.download_star_app_contrains);
                if(null!=unionFragment){
                    return;
                }
                unionFragment=StarUnionFragment.newInstance(openUrl,getMoneyFlag,openType,pageFrom);
            }
            getSupportFragmentManager().beginTransaction().add(R.id.download_star_app_contrains,unionFragment).commitAllowingStateLoss();
        }
     }

    /**
     * Taps while the activity is finishing are ignored, so repeated taps cannot route back twice.
     */
    @OnClick(R.id.union_app_download_back)
    public void clickBack() {
        if (isFinishing()) {
            return;
        }
        if(null!=unionFragment){
            unionFragment.onBackPressed();
        }else {
            finish();
        }
    }
    /**
     * Never calls super; when the fragment exists, only the fragment decides whether the page
     * closes.
     */
    @Override
    public void onBackPressed() {
        if(null!=unionFragment){
            unionFragment.onBackPressed();
        }else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_star_app);
        updateImmersionBar();

        // The order matters: bind the views, then readIntent, which sets the title and the fields,
        // then addFragment, which needs openUrl and the other fields.
        unbinder = ButterKnife.bind(this);
        readIntent();

        addFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
