// Stand-in for the open ad SDK, which no registry serves: only the members that the adapters in
// com.belratia.sdk.adapter call. No ad ever fills here.
package com.bytedance.sdk.openadsdk.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.belratia.sdk.api.TTObDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.aa;
import com.bytedance.sdk.openadsdk.ae;
import com.bytedance.sdk.openadsdk.ag;
import com.bytedance.sdk.openadsdk.d;
import com.bytedance.sdk.openadsdk.n;
import com.bytedance.sdk.openadsdk.u;
import com.bytedance.sdk.openadsdk.z;

import java.util.List;
import java.util.Map;

/**
 * The draw feed ad that DrawFeedObAdapter makes by name. No ad fills, so it is empty: no texts,
 * images, views or dislike dialog, and its listeners never hear anything.
 */
public class x implements z {

    public x() {
    }

    @Override
    public Bitmap c() {
        return null;
    }

    @Override
    public String d() {
        return null;
    }

    @Override
    public String e() {
        return null;
    }

    @Override
    public String f() {
        return null;
    }

    @Override
    public int g() {
        return 0;
    }

    @Override
    public int h() {
        return 0;
    }

    @Override
    public int i() {
        return 0;
    }

    @Override
    public String j() {
        return null;
    }

    @Override
    public ae k() {
        return null;
    }

    @Override
    public List<ae> l() {
        return null;
    }

    @Override
    public int m() {
        return 0;
    }

    @Override
    public int n() {
        return 0;
    }

    @Override
    public List<d> o() {
        return null;
    }

    @Override
    public ag.b p() {
        return null;
    }

    @Override
    public View q() {
        return null;
    }

    @Override
    public Map<String, Object> r() {
        return null;
    }

    @Override
    public n a(Activity activity) {
        return null;
    }

    @Override
    public n a(TTObDislikeDialogAbstract dialog) {
        return null;
    }

    @Override
    public void b(Activity activity) {
    }

    @Override
    public void a(u listener) {
    }

    @Override
    public void a(ViewGroup container, View clickView, ag.a listener) {
    }

    @Override
    public void a(ViewGroup container, List<View> clickViews, List<View> creativeViews, View dislikeView,
            ag.a listener) {
    }

    @Override
    public void a(ViewGroup container, List<View> clickViews, List<View> creativeViews, ag.a listener) {
    }

    @Override
    public double a() {
        return 0;
    }

    @Override
    public ae b() {
        return null;
    }

    @Override
    public void a(aa.a listener) {
    }

    @Override
    public void a(boolean canInterruptVideoPlay) {
    }

    @Override
    public void a(z.a listener) {
    }

    @Override
    public void a(Bitmap icon, int iconSize) {
    }
}
