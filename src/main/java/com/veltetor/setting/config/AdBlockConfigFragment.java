/*
 * Debug fragment that lists the version of three ad-block rule sets and, on tap, shows the raw
 * text of the matching asset file. setLoadingState switches between the version list and a content
 * panel, and the back entry switches back. Each file is read on BackgroundExecutor into memory,
 * and the text is posted through a Handler to the content view. Nothing cancels a read in
 * progress, so a result that arrives after going back still lands in the hidden content view.
 */
package com.veltetor.setting.config;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetor.R;
import com.veltetor.base.executor.BackgroundExecutor;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.js.adblock.AdBlockManager2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AdBlockConfigFragment extends Fragment implements View.OnClickListener {

    private TextView exRuleView;
    private TextView abpRuleView;
    private TextView whiteListView;
    private TextView backView;
    private TextView fileContentView;
    private LinearLayout versionLayout;
    private LinearLayout fileContentLayout;

    /**
     * A Handler built without a Looper binds to the thread that constructs the fragment, so
     * constructing it on the main thread is what moves the text update there.
     */
    private Handler handler = new Handler();

    @Override
    public void onClick(View v) {
        // Each rule entry first switches to the content panel and shows the placeholder, then
        // starts the background read. Ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.ex_rule:
                setLoadingState(true);
                loadAssetRules("js/libadblockextrules.txt");
                break;
            case R.id.abp_rule:
                setLoadingState(true);
                loadAssetRules("js/libadblockrules.txt");
                break;
            case R.id.white_list:
                setLoadingState(true);
                loadAssetRules("js/libadwhitedomainrules.txt");
                break;
            case R.id.adb_block_file_back:
                setLoadingState(false);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_config_ad_block, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        exRuleView = (TextView) view.findViewById(R.id.ex_rule);
        abpRuleView = (TextView) view.findViewById(R.id.abp_rule);
        whiteListView = (TextView) view.findViewById(R.id.white_list);
        backView = (TextView) view.findViewById(R.id.adb_block_file_back);
        fileContentView = (TextView) view.findViewById(R.id.ad_block_file_content);
        versionLayout = (LinearLayout) view.findViewById(R.id.ad_block_version_layout);
        fileContentLayout = (LinearLayout) view.findViewById(R.id.ad_block_file_content_layout);

        exRuleView.setOnClickListener(this);
        abpRuleView.setOnClickListener(this);
        whiteListView.setOnClickListener(this);
        backView.setOnClickListener(this);
        // append keeps the label text from the layout and adds the version after it, for example
        // "<label>  版本号：<version>".
        exRuleView.append("  版本号："+ AdBlockManager2.getExRulesVersion());
        abpRuleView.append("  版本号："+AdBlockManager2.getAbpRulesVersion());
        whiteListView.append("  版本号："+ AdBlockManager2.getWhitelistVersion());
    }

    private void setLoadingState(boolean isLoading) {
        fileContentLayout.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        versionLayout.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        if (isLoading) {
            // This placeholder stays until the background read posts the file text.
            fileContentView.setText("Watiting...");
        }
    }

    private void loadAssetRules(final String path) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {

                // An empty path returns before posting anything, leaving the placeholder in place;
                // the three callers always pass fixed non-empty paths.
                if (TextUtils.isEmpty(path)) {
                    return;
                }

                AssetManager assetManager = CompatBrowser.getApplication().getAssets();
                // The file is copied in 1024-byte chunks into memory, so the whole asset is held
                // at once before display.
                byte[] buffer = new byte[1024];
                int len = -1;
                InputStream is = null;
                final StringBuilder builder = new StringBuilder();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try {
                    is = assetManager.open(path);
                    while ((len = is.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } catch (IOException e) {
                    // On a failed open or read the error is only printed. out keeps whatever bytes
                    // arrived before the failure, possibly none, so an empty or partial text is
                    // still posted.
                    e.printStackTrace();
                } finally {
                    if (is != null){
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // ByteArrayOutputStream.toString() decodes the bytes with the platform default
                // charset.
                builder.append(out.toString());

                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The null check guards a post that arrives before onViewCreated has
                            // assigned the view.
                            if (fileContentView != null) {
                                fileContentView.setText(builder);
                            }
                        }
                    });
                }
            }
        });
    }


}
