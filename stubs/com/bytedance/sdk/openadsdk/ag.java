// Stand-in for the open ad SDK, which no registry serves: only the members that the adapters in
// com.belratia.sdk.adapter call. No ad ever fills here.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.belratia.sdk.api.TTObDislikeDialogAbstract;

import java.util.List;
import java.util.Map;

/** A native ad: texts, images and the views that react to clicks. */
public interface ag {

    Bitmap c();

    String d();

    String e();

    String f();

    int g();

    int h();

    int i();

    String j();

    ae k();

    List<ae> l();

    int m();

    int n();

    List<d> o();

    b p();

    View q();

    Map<String, Object> r();

    n a(Activity activity);

    n a(TTObDislikeDialogAbstract dialog);

    void b(Activity activity);

    void a(u listener);

    void a(ViewGroup container, View clickView, a listener);

    void a(ViewGroup container, List<View> clickViews, List<View> creativeViews, View dislikeView, a listener);

    void a(ViewGroup container, List<View> clickViews, List<View> creativeViews, a listener);

    /** Clicks, creative clicks and shows of the ad. */
    interface a {

        void a(View view, ag ad);

        void b(View view, ag ad);

        void a(ag ad);
    }

    /** Changes or cancels the download of the advertised app. */
    interface b {

        void a();

        void b();
    }
}
