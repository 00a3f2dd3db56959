package com.fensarel.nwapp_hd;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import com.fensarel.nwapp_hd.service.UpdateService;
import com.fensarel.nwapp_hd.user.UpdateRecordActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    @Test
    public void probe() throws Exception {
        String base = StandInServer.start().baseUrl();
        UpdateRecordActivity a = Robolectric.buildActivity(UpdateRecordActivity.class).setup().get();
        UpdateDialog d = new UpdateDialog();
        d.setContent("notes");
        d.setOnClickListener(() -> UpdateService.Builder.create(base + "/api/customer/appVersion/updateApp?path=welcome/wh.apk").build(a,
                new UpdateService.UpdateProgressListener() {
                    public void start() { System.out.println("START " + Thread.currentThread().getName()); }
                    public void update(int p) { System.out.println("UPD " + p); }
                    public void success(String s) { System.out.println("OK " + s + " " + Thread.currentThread().getName()); }
                    public void error() { System.out.println("ERR"); }
                }));
        d.show(a.getSupportFragmentManager(), "tag");
        shadowOf(Looper.getMainLooper()).idle();
        d.getView().findViewById(R.id.submit).performClick();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent n;
        while ((n = shadowOf(a).getNextStartedActivity()) != null) System.out.println("STARTED " + n + " " + n.getData());
    }
}
