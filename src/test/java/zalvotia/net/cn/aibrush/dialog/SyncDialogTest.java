/*
 * Checks that a SyncDialog that is dismissed and shown again displays the progress set while it
 * was hidden, along with the matching percent text and the tips text given to the constructor.
 */
package zalvotia.net.cn.aibrush.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import zalvotia.net.cn.aibrush.R;

import android.app.Activity;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SyncDialogTest {

    /** HomeFragment keeps one SyncDialog: dismiss, setProgress(0), show again for the next sync. */
    @Test
    public void reusedDialogStartsFromTheProgressSetAfterDismiss() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SyncDialog dialog = new SyncDialog(activity, R.string.home_sync_data);
        dialog.show();
        dialog.setProgress(60);
        assertEquals(60, ((ProgressBar) dialog.findViewById(R.id.pb_progress)).getProgress());

        // The reset happens while the dialog is hidden; showing it must not bring back the 60 from
        // before, either in the bar or in the percent text.
        dialog.dismiss();
        dialog.setProgress(0);
        dialog.show();

        assertTrue(dialog.isShowing());
        assertEquals(0, ((ProgressBar) dialog.findViewById(R.id.pb_progress)).getProgress());
        assertEquals("0%", ((TextView) dialog.findViewById(R.id.tv_progress)).getText().toString());
        assertEquals(activity.getString(R.string.home_sync_data),
                ((TextView) dialog.findViewById(R.id.tv_dialog_tips)).getText().toString());
    }
}
