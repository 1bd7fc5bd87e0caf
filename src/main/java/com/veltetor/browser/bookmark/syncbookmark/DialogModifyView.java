package com.veltetor.browser.bookmark.syncbookmark;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.veltetor.R;
import com.veltetor.base.widget.MyEditText;

/**
 * The editor of a bookmark's title and url, with the confirm (R.id.confirm) and cancel buttons.
 */
public class DialogModifyView extends LinearLayout {
    private final MyEditText nameEditText;
    private final MyEditText urlEditText;

    public DialogModifyView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        inflate(context, R.layout.dialog_modify_view, this);
        nameEditText = (MyEditText) findViewById(R.id.modify_name);
        urlEditText = (MyEditText) findViewById(R.id.modify_url);
    }

    public void setTitleText(String title) {
        nameEditText.setText(title);
    }

    public void setUrlText(String url) {
        urlEditText.setText(url);
    }

    public MyEditText getNameEditText() {
        return nameEditText;
    }

    public MyEditText getUrlEditText() {
        return urlEditText;
    }

    public void setPositiveButton(int textId, View.OnClickListener listener) {
        Button button = (Button) findViewById(R.id.confirm);
        button.setText(textId);
        button.setOnClickListener(listener);
    }

    public void setNegativeButton(int textId, View.OnClickListener listener) {
        Button button = (Button) findViewById(R.id.btn_cancel);
        button.setText(textId);
        button.setOnClickListener(listener);
    }
}
