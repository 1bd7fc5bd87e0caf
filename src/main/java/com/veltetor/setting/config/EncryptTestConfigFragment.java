/*
 * Debug fragment for checking the AES routines of SecBrowser against the server. On view creation,
 * and on each tap of the test button, BrowserApi.requestEncode is called; the callback encrypts
 * the same resource string locally and reports the server and local results with a pass or fail
 * verdict. Two more buttons encrypt or decrypt whatever is typed into the input field. A checkbox
 * toggles logging in both LogUtil and StarNewsShell. The callback holds the fragment only weakly
 * and drops the result once the fragment is gone.
 */
package com.veltetor.setting.config;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.veltetor.R;
import com.veltetor.security.SecBrowser;
import com.veltetor.base.util.AppInfoUtils;
import com.veltetor.base.util.LogUtil;
import com.veltetor.base.util.ResourceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.utils.BrowserApi;
import com.veltetor.widget.CustomToast;
import com.lzy.okgo.model.Response;
import com.teltetec.shell.StarNewsShell;
import network.http.request.callback.BaseJsonCallback;

import java.lang.ref.WeakReference;

/**
 * so 动态库加密测试
 */

public class EncryptTestConfigFragment extends Fragment implements View.OnClickListener{

    private TextView resultView;
    private EditText inputEdit;
    private TextView outputView;
    private Button testButton;
    private CheckedTextView logCheckBox;
    private Button encryptButton;
    private Button decryptButton;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views are looked up here, before onViewCreated runs bindListeners; every listener
        // and the callback rely on these fields being set.
        View root = inflater.inflate(R.layout.fragment_config_encrypt_test, container, false);
        resultView = (TextView) root.findViewById(R.id.tv_encrypt_test_result);
        testButton = (Button) root.findViewById(R.id.bt_encrypt_test_result);
        logCheckBox = root.findViewById(R.id.logCheckTV);

        inputEdit= root.findViewById(R.id.et_input);
        encryptButton= root.findViewById(R.id.btn_aes_encrypt);
        decryptButton= root.findViewById(R.id.btn_aes_decrypt);
        outputView= root.findViewById(R.id.tv_result);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (resultView != null) {
            // This progress text stays until the request callback replaces it with the summary or
            // the error message.
            resultView.setText(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.load_progressing_text));
        }
        bindListeners();
        // The first check starts without a tap; the test button only repeats it.
        BrowserApi.requestEncode(new EncryptResultCallback(this));
    }

    private void bindListeners() {
        if (testButton != null) {
            testButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (resultView != null) {
                        resultView.setText(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.load_progressing_text));
                    }
                    BrowserApi.requestEncode(new EncryptResultCallback(EncryptTestConfigFragment.this));
                }
            });
        }
        if (logCheckBox != null) {
            logCheckBox.setChecked(LogUtil.isLogEnabled());
            logCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The LogUtil flag is flipped first and then read back for both StarNewsShell
                    // and the checkbox, so all three always show the same value.
                    LogUtil.setLogEnabled(!LogUtil.isLogEnabled());
                    StarNewsShell.setDebug(LogUtil.isLogEnabled());
                    logCheckBox.setChecked(LogUtil.isLogEnabled());
                }
            });
        }
        if(encryptButton!=null){
            encryptButton.setOnClickListener(this);
        }
        if(decryptButton!=null){
            decryptButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_aes_encrypt:
                // Both buttons read the same input field. Empty input is rejected with a toast
                // before any SecBrowser call.
                String encryptStr=inputEdit.getText().toString();
                if(TextUtils.isEmpty(encryptStr)){
                    CustomToast.showText(CompatBrowser.getApplication(),"明文不能为空，请重新输入明文");
                    return;
                }
                // The result of the native encryption replaces the output text directly, with no
                // check on what it returns.
                outputView.setText(SecBrowser.encryptAES(CompatBrowser.getApplication(),encryptStr));
                break;
            case R.id.btn_aes_decrypt:
                String decryptStr=inputEdit.getText().toString();
                if(TextUtils.isEmpty(decryptStr)){
                    CustomToast.showText(CompatBrowser.getApplication(),"密文不能为空，请重新输入密文");
                    return;
                }
                outputView.setText(SecBrowser.decryptAES(CompatBrowser.getApplication(),decryptStr));
                break;
        }
    }

    /**
     * A static nested class with a WeakReference keeps a pending request from holding the fragment
     * in memory; each request gets its own callback instance.
     */
    private static class EncryptResultCallback extends BaseJsonCallback<EncryptBean> {
        WeakReference<EncryptTestConfigFragment> fragmentRef;

        public EncryptResultCallback(EncryptTestConfigFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onError(Response<EncryptBean> response) {
            super.onError(response);
            LogUtil.log("EncryptTestConfigFragment","so 加密测试 ：onError ");
            if (response == null) return;

            if (fragmentRef == null) return;
            EncryptTestConfigFragment fragment = fragmentRef.get();
            if (fragment == null) return;
            if (fragment.resultView == null) return;

            fragment.resultView.setText(response.message());
        }

        @Override
        public void onSuccess(Response<EncryptBean> response) {
            super.onSuccess(response);
            if (response == null) return;
            EncryptBean bean = response.body();
            if (fragmentRef == null) return;
            EncryptTestConfigFragment fragment = fragmentRef.get();
            if (fragment == null) return;
            if (fragment.resultView == null) return;
            // The body is checked last, so a null body leaves the progress text in place just like
            // a detached fragment does.
            if (bean == null) return;

            String data = bean.data;
            // The same resource string is encrypted on the device, so the comparison below tests
            // whether the local and server AES produce the same output.
            String clientEncry = SecBrowser.encryptAES(fragment.getContext(),ResourceUtils.getString(CompatBrowser.getApplication(), R.string.encry_decry_string));
            String summary = "加密前字符串为" + ResourceUtils.getString(CompatBrowser.getApplication(), R.string.encry_decry_string)+"\n" +
                    "版本号为: " +   AppInfoUtils.getVersionName(CompatBrowser.getApplication())+"\n" +
                    "云端加密结果为: " + data +"\n" +
                    "客户端加密结果为: " + clientEncry + "\n" +
                    "验证结果为: ";

            // TextUtils.equals treats two nulls as equal, so a null server field together with a
            // null local result also reports the pass string.
            if(TextUtils.equals(data, clientEncry)){

                fragment.resultView.setText(summary + ResourceUtils.getString(CompatBrowser.getApplication(), R.string.vertify_pass));
            }else{
                fragment.resultView.setText(summary + ResourceUtils.getString(CompatBrowser.getApplication(), R.string.vertify_fail));
            }

            // The logged summary omits the pass/fail verdict, which is only added to the displayed
            // text.
            LogUtil.log("EncryptTestConfigFragment","so 加密测试 ："+summary);
        }
    }

}
