// Stand-in for the ad SDK's public API, which no registry serves: the types that the adapters in
// com.belratia.sdk.adapter implement or return, with the members they use.
package com.belratia.sdk.api;

import android.app.Dialog;
import android.content.Context;

/** Base of a dislike dialog that the host draws itself. */
public abstract class TTObDislikeDialogAbstract extends Dialog {

    public TTObDislikeDialogAbstract(Context context) {
        super(context);
    }
}
