package com.veltetor.base.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A Handler that passes its messages to a listener it holds weakly, so a pending message does not
 * keep an activity or view alive.
 */
public class HandlerUtils {

    public interface OnReceiveMessageListener {
        void handlerMessage(Message msg);
    }

    public static class MessageHandler extends Handler {

        private final WeakReference<OnReceiveMessageListener> mListener;

        /** Runs on the main thread. */
        public MessageHandler(OnReceiveMessageListener listener) {
            this(Looper.getMainLooper(), listener);
        }

        public MessageHandler(Looper looper, OnReceiveMessageListener listener) {
            super(looper);
            mListener = new WeakReference<>(listener);
        }

        @Override
        public void handleMessage(Message msg) {
            OnReceiveMessageListener listener = mListener.get();
            if (listener != null) {
                listener.handlerMessage(msg);
            }
        }
    }
}
