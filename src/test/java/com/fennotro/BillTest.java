package com.fennotro;

import android.app.Dialog;

import com.fennotro.RechargeBillPayment.Broadband;
import com.fennotro.quick_payee.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BillTest extends AppTestCase {

    @Test
    public void e5BroadbandNoticeClosesTheScreen() {
        Broadband screen = Robolectric.setupActivity(Broadband.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnOk).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(screen.isFinishing());
    }
}
