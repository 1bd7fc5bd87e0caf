package com.veltetor.base.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetor.R;

/**
 * The bar over the keyboard while an address is typed: keys that insert the common parts of an
 * address at the cursor, and a key that switches no-trace browsing.
 */
public class QuickLineBarLayout extends LinearLayout {

    /** The parts of an address the keys insert. Those starting with "." need text before them. */
    private static final String[] KEYS = {"www.", ".", "/", ".com", ".cn"};

    public interface OnQuickInputActionListener {
        /** A key was tapped; its text has been inserted. */
        void onQuickInput(TextView key);

        /** The no-trace key was tapped: switch, and return whether no-trace is now on. */
        boolean onSwitchNoTrace();

        boolean onGetNoTrace();
    }

    private EditText mInput;
    private OnQuickInputActionListener mListener;
    private TextView mNoTraceKey;

    public QuickLineBarLayout(Context context) {
        this(context, null);
    }

    public QuickLineBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (String key : KEYS) {
            final TextView view = newKey(key);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    insert(view);
                }
            });
        }
        mNoTraceKey = newKey(context.getString(R.string.quick_line_no_trace));
        mNoTraceKey.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mNoTraceKey.setSelected(mListener.onSwitchNoTrace());
                }
            }
        });
    }

    private TextView newKey(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        return view;
    }

    /** Binds the bar to the field the keys type into. */
    public void setup(EditText input, OnQuickInputActionListener listener) {
        mInput = input;
        mListener = listener;
        mNoTraceKey.setSelected(listener != null && listener.onGetNoTrace());
        onInputTextChanged(input == null ? null : input.getText());
    }

    public void bindUrlInput(EditText input, OnQuickInputActionListener listener) {
        setup(input, listener);
    }

    /** Keys that start with "." are enabled only while the field holds text. */
    public void onInputTextChanged(CharSequence text) {
        boolean hasText = !TextUtils.isEmpty(text);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mNoTraceKey && child instanceof TextView
                    && ((TextView) child).getText().toString().startsWith(".")) {
                child.setEnabled(hasText);
            }
        }
    }

    public void onUrlTextChanged(CharSequence text) {
        onInputTextChanged(text);
    }

    private void insert(TextView key) {
        if (mInput == null) {
            return;
        }
        Editable editable = mInput.getText();
        int start = Math.max(mInput.getSelectionStart(), 0);
        int end = Math.max(mInput.getSelectionEnd(), 0);
        editable.replace(Math.min(start, end), Math.max(start, end), key.getText());
        if (mListener != null) {
            mListener.onQuickInput(key);
        }
    }
}
