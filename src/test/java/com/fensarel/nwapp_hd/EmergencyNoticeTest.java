/*
 * Checks that the first notice from the document service's emergencyByDecision list reaches a
 * PdfFragment showing page 1 of 2. The notice is handed to WHCommonProductActivity as its url,
 * with the 应急响应 title. The main looper is paused, so the test polls: it sleeps so loading on other
 * threads can go on, then idles the looper to run posted work, until the page tip matches.
 */
package com.fensarel.nwapp_hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fensarel.nwapp_hd.bean.product.EmergencyBean;
import com.fensarel.nwapp_hd.doc.fragments.PdfFragment;
import com.fensarel.nwapp_hd.net.Services;
import com.fensarel.nwapp_hd.wh.WHCommonProductActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** The home emergency card opens the latest emergency-response notice in the PDF viewer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EmergencyNoticeTest {

    @Test
    public void emergencyCardOpensTheLatestNotice() throws Exception {
        StandInServer.start();
        // What HomeFragmentNew's emergency card holds: the first notice of emergencyByDecision.
        List<EmergencyBean> notices = Services.getDocumentService().emergencyByDecision().execute().body();
        // The card takes index 0, so this expected filename fixes which notice the list must put
        // first.
        assertEquals("关于启动暴雨四级应急响应的命令.pdf", notices.get(0).getFilename());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WHCommonProductActivity.class)
                .putExtra("url", notices.get(0).getForecastProduct())
                .putExtra("title", "应急响应");
        // setup() runs create, start, resume and visible, so the title view and the fragment
        // container exist before the checks.
        WHCommonProductActivity activity = Robolectric.buildActivity(WHCommonProductActivity.class, intent).setup().get();
        assertEquals("应急响应", ((TextView) activity.findViewById(R.id.title)).getText().toString());

        // The notice has two pages; the viewer reports the first.
        for (int i = 0; i < 100 && !"1 of 2".equals(tip(activity)); i++) {
            // Runs up to 100 rounds of a real 100 ms sleep plus 100 ms of looper time, about 10 s
            // in all. The loop ends early once the tip matches, and a timeout is caught by the
            // assertions after it.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof PdfFragment);
        assertEquals("1 of 2", tip(activity));
    }

    /**
     * Returns an empty string while the container has no fragment, or the fragment has no view
     * yet, so polling before the viewer is attached does not throw.
     */
    private static String tip(WHCommonProductActivity activity) {
        Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        return f == null || f.getView() == null ? ""
                : ((TextView) f.getView().findViewById(R.id.tv_leftslide_tip)).getText().toString();
    }
}
