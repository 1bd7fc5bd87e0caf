package com.veltetor.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.veltetor.R;
import com.veltetor.rules.RulesTestSupport;
import com.wirelesspienetwork.overview.model.OverviewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TabSwitcherPanelLayoutTest {

    /** Records what the panel asks of the tab switcher. */
    static class Recorder implements TabSwitcherPanelLayout.OnTabSwitchListener {
        final List<String> calls = new ArrayList<>();

        public void onBackEvent() {
            calls.add("back");
        }

        public void onAllCardsDismissed() {
            calls.add("allDismissed");
        }

        public void onCardDismissed(int position) {
            calls.add("dismissed " + position);
        }

        public void onCloseAllTab() {
            calls.add("closeAll");
        }

        public void onNewTabCreate() {
            calls.add("new");
        }

        public void onErrorExit() {
            calls.add("error");
        }
    }

    @Test
    public void closeAllAsksFirstThenNewTabAndReturn() {
        RulesTestSupport.setApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OverviewAdapter<OverviewAdapter.ViewHolder> cards = new OverviewAdapter<OverviewAdapter.ViewHolder>() {
            public int getItemCount() {
                return 2;
            }

            public OverviewAdapter.ViewHolder onCreateViewHolder(Context context, ViewGroup parent) {
                return new OverviewAdapter.ViewHolder(new View(context));
            }

            public void onBindViewHolder(OverviewAdapter.ViewHolder holder, int position) {
            }
        };
        Recorder recorder = new Recorder();
        TabSwitcherPanelLayout panel = new TabSwitcherPanelLayout(activity, cards, recorder);
        activity.setContentView(panel);

        panel.findViewById(R.id.tv_tab_remove_all).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.tab_close_all_tabs_message),
                ((android.widget.TextView) dialog.findViewById(R.id.alert_container_statement)).getText().toString());
        dialog.findViewById(R.id.dialog_confirm).performClick();
        // The panel's buttons take one tap a frame.
        shadowOf(Looper.getMainLooper()).idle();
        panel.findViewById(R.id.iv_tab_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        panel.findViewById(R.id.tv_tab_return).performClick();

        assertEquals("[closeAll, new, back]", recorder.calls.toString());
    }
}
