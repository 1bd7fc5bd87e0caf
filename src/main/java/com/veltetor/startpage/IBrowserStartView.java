package com.veltetor.startpage;

import android.support.v4.app.FragmentActivity;

/** The start screen as StartPageController drives it. */
public interface IBrowserStartView {

    /** The user agreed to the privacy terms: go on into the browser. */
    void onAgreed();

    /** The user refused: leave. */
    void onCancel();

    FragmentActivity getFragmentActivity();
}
