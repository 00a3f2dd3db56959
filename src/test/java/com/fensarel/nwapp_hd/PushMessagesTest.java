/*
 * Robolectric tests that send the push SDK's broadcast intents to the application and check what
 * follows: the message centre's rows, their unread badge and delete action, and the
 * UrgentResponseActivity intent that a row or the opened notification starts. Each broadcast
 * carries a product fetched through the document service by its push id and written as JSON inside
 * the extras. setUp calls StandInServer.start() before every test. Broadcasts are delivered by
 * idling the paused main looper, and later work is awaited with waitFor.
 */
package com.fensarel.nwapp_hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_hd.bean.product.Product;
import com.fensarel.nwapp_hd.doc.fragments.PdfFragment;
import com.fensarel.nwapp_hd.forecast.UrgentResponseActivity;
import com.fensarel.nwapp_hd.net.Services;
import com.fensarel.nwapp_hd.user.message.MessageCenterActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.angmarch.views.NiceSpinner;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * Push notices of the emergency-response product, delivered to PushReceiver as the push SDK
 * broadcasts them; the message centre lists, opens and hides them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PushMessagesTest {

    /** Push ids the stand-in's products were announced with: the older notice, then the latest. */
    private static final long OLDER = 20250420001L;
    /**
     * When both pushes are received, LATEST comes second and is listed first in the message
     * centre.
     */
    private static final long LATEST = 20250428001L;

    /**
     * Broadcasts are sent and started activities are read through this application and its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StandInServer.start();
    }

    /** The push SDK's broadcast for a product push (its extra carries the product as JSON text). */
    private Intent push(String action, long msgId, String alert) throws Exception {
        // execute() runs the request synchronously, so the product is in hand before the intent is
        // built.
        Product product = Services.getDocumentService().getDetailProduct(msgId).execute().body();
        JsonObject extra = new JsonObject();
        extra.addProperty("type", "product");
        // The product goes in as a JSON string inside the JSON extra, so 'data' holds text rather
        // than a nested object.
        extra.addProperty("data", new Gson().toJson(product));
        // The category is the app's package name, and MSG_ID is put as a string even though the id
        // is a long.
        return new Intent(action)
                .addCategory(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", extra.toString())
                .putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "应急响应")
                .putExtra("cn.jpush.android.ALERT", alert)
                .putExtra("cn.jpush.android.MSG_ID", String.valueOf(msgId));
    }

    private void receive(long msgId, String alert) throws Exception {
        // sendBroadcast only queues delivery; the idle runs the receiver on the main looper before
        // the message centre is built.
        app.sendBroadcast(push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", msgId, alert));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aReceivedPushIsListedAndOpensTheNoticeAtItsFile() throws Exception {
        receive(OLDER, "暴雨四级应急响应解除");

        MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        RecyclerView list = centre.findViewById(R.id.message_rv);
        assertEquals(2, list.getAdapter().getItemCount());  // the message and the list's footer
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("应急响应", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("暴雨四级应急响应解除", ((TextView) row.findViewById(R.id.alert)).getText().toString());
        // A VISIBLE badge marks the message as unread.
        assertEquals(View.VISIBLE, row.findViewById(R.id.badge).getVisibility());

        row.findViewById(R.id.item_main).performClick();
        // The start happens only after later main-looper work, so it is polled with peek, which
        // leaves the intent in place.
        waitFor(() -> shadowOf(centre).peekNextStartedActivity() != null);
        // The badge becomes INVISIBLE, not GONE, once the message is opened, which marks it read
        // while the row keeps its layout.
        assertEquals(View.INVISIBLE, list.getLayoutManager().findViewByPosition(0).findViewById(R.id.badge).getVisibility());
        // getNextStartedActivity takes the intent that peek only looked at.
        Intent open = shadowOf(centre).getNextStartedActivity();
        assertEquals(UrgentResponseActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("关于解除暴雨四级应急响应的通知.pdf", open.getStringExtra("default_filename"));

        // The notice screen lists both notices, newest first, and opens at the pushed one.
        UrgentResponseActivity notice = Robolectric.buildActivity(UrgentResponseActivity.class, open).setup().get();
        NiceSpinner files = notice.findViewById(R.id.sp_file);
        // The "1 of 1" tip appears only after the chosen PDF is rendered, so this waits for the
        // file itself and not only for the list.
        waitFor(() -> "1 of 1".equals(tip(notice)));
        // Index 1 is the second entry: with the newest first, the pushed older notice sits after
        // the latest one.
        assertEquals(1, files.getSelectedIndex());
        assertEquals("关于解除暴雨四级应急响应的通知.pdf", files.getText().toString());
    }

    @Test
    public void openingTheNotificationOpensTheNotice() throws Exception {
        receive(LATEST, "暴雨四级应急响应启动");
        // The opened notification is handled from the application, not from an activity, so the
        // start is read from the application's shadow.
        app.sendBroadcast(push("cn.jpush.android.intent.NOTIFICATION_OPENED", LATEST, "暴雨四级应急响应启动"));
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(UrgentResponseActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("关于启动暴雨四级应急响应的命令.pdf", open.getStringExtra("default_filename"));
        // An activity started from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, so the
        // flag must be set.
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void aDeletedMessageStaysGoneAfterARestart() throws Exception {
        receive(OLDER, "暴雨四级应急响应解除");
        receive(LATEST, "暴雨四级应急响应启动");

        ActivityController<MessageCenterActivity> first = Robolectric.buildActivity(MessageCenterActivity.class).setup();
        RecyclerView list = first.get().findViewById(R.id.message_rv);
        // Two messages plus the list's footer.
        assertEquals(3, list.getAdapter().getItemCount());
        // Newest first; the row's delete action (shown by a swipe) hides it.
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.item_menu_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // One message and the footer remain.
        assertEquals(2, list.getAdapter().getItemCount());
        // Destroying the first centre before building a new one shows that the deletion was
        // stored, not only removed from this adapter.
        first.pause().stop().destroy();

        MessageCenterActivity again = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        RecyclerView rows = again.findViewById(R.id.message_rv);
        assertEquals(2, rows.getAdapter().getItemCount());
        // The row left is the older notice, since the latest one was deleted.
        assertEquals("暴雨四级应急响应解除",
                ((TextView) rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.alert)).getText().toString());
    }

    @Test
    public void aNoticeTitledOtherThanItsCatalogOpensFromTheNotificationAndTheCentre() throws Exception {
        String title = "暴雨四级应急响应启动";
        // The title extra is overwritten with the alert text, so this notification's title differs
        // from the 应急响应 the other tests send.
        app.sendBroadcast(push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", LATEST, title)
                .putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", title));
        app.sendBroadcast(push("cn.jpush.android.intent.NOTIFICATION_OPENED", LATEST, title)
                .putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", title));
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(UrgentResponseActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        RecyclerView list = centre.findViewById(R.id.message_rv);
        // The centre's row must open the same notice even with its title set to the alert text.
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.item_main).performClick();
        waitFor(() -> shadowOf(centre).peekNextStartedActivity() != null);
        Intent open = shadowOf(centre).getNextStartedActivity();
        assertEquals(UrgentResponseActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("关于启动暴雨四级应急响应的命令.pdf", open.getStringExtra("default_filename"));
    }

    /**
     * Returns the PDF page tip, or an empty string while no PdfFragment with a view is present, so
     * waitFor can poll it before loading ends.
     */
    private static String tip(UrgentResponseActivity activity) {
        Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_product);
        return f instanceof PdfFragment && f.getView() != null
                ? ((TextView) f.getView().findViewById(R.id.tv_leftslide_tip)).getText().toString() : "";
    }

    /**
     * Up to 100 rounds of a 100 ms sleep plus 100 ms of looper time, checking before each round,
     * then one final assert that names the ten-second bound.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("condition not met within 10 s", condition.getAsBoolean());
    }
}
