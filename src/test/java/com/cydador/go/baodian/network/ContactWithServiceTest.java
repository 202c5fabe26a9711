/*
 * Sends ContactWithService requests to the StandInServer, which is started before each test and
 * stopped after. A request is an intent with Action, Cmd and a device id extra. handle runs it on
 * the test thread and idles the main looper, so replies arrive before it returns. Replies come
 * back as broadcasts named by the Action extra, or as Messenger messages when a Handler extra is
 * given. The purchase tests chain requests: startPurchase sends the order, then the
 * PayReplyDialogFragment polls for confirmation on a timer, and each poll is picked up with
 * getNextStartedService and handled in turn.
 */
package com.cydador.go.baodian.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;

import com.cydador.go.baodian.content.controller.PurchaseChecker;
import com.cydador.go.baodian.content.controller.SectionController;
import com.cydador.go.baodian.content.ui.PayReplyDialogFragment;
import com.cydador.go.baodian.content.ui.SectionFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.StandInServer;

/**
 * Requests through ContactWithService to the stand-in server, and the purchase built on them.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactWithServiceTest {
    private StandInServer server;
    private Application app;
    /**
     * Set only by order(); the purchase tests use it to look for the pay-reply dialog.
     */
    private FragmentManager fragments;

    @Before
    public void setUp() throws IOException {
        server = StandInServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Does the service's work for one request on this thread, then delivers what it posted. */
    private static void handle(Intent intent) {
        // Builds and creates the service, then calls onHandleIntent directly instead of through
        // its worker thread, so the request is complete when the call returns.
        Robolectric.buildService(ContactWithService.class, intent).create().get().onHandleIntent(intent);
        ShadowLooper.idleMainLooper();
    }

    /**
     * The Action extra names the broadcast the reply is sent as. Tests pass null when the reply
     * goes to a Messenger instead.
     */
    private Intent request(String action, String cmd) {
        return new Intent(app, ContactWithService.class).putExtra("Action", action)
                .putExtra("Cmd", cmd).putExtra("设备Id", "device-1");
    }

    private static BroadcastReceiver collect(List<String> messages) {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Records the action and the Msg extra joined by one space, the form the expected
                // lists use.
                messages.add(intent.getAction() + " " + intent.getStringExtra("Msg"));
            }
        };
    }

    @Test
    public void repliesComeAsBroadcastsAndPayRepliesStayLocal() {
        List<String> global = new ArrayList<>();
        List<String> local = new ArrayList<>();
        IntentFilter filter = new IntentFilter("test.register");
        filter.addAction(PayReplyDialogFragment.ACTION_PAY_REPLY);
        // The same filter is registered both globally, not exported, and with
        // LocalBroadcastManager, so each list shows which channel a reply used.
        app.registerReceiver(collect(global), filter, Context.RECEIVER_NOT_EXPORTED);
        LocalBroadcastManager.getInstance(app).registerReceiver(collect(local), filter);

        handle(request("test.register", "q注册新账号"));
        handle(request(PayReplyDialogFragment.ACTION_PAY_REPLY, "q确认支付MP"));

        // Only the register reply reaches the global receiver, and every sent broadcast is limited
        // to this package. The pay reply reaches only the local receiver.
        assertEquals(Arrays.asList("test.register <q注册新账号成功/>"), global);
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            assertEquals(app.getPackageName(), sent.getPackage());
        }
        assertEquals(Arrays.asList(PayReplyDialogFragment.ACTION_PAY_REPLY + " <q确认支付MP失败/>"), local);
    }

    @Test
    public void loginRepliesReachAMessenger() {
        List<Integer> whats = new ArrayList<>();
        Messenger messenger = new Messenger(new Handler(Looper.getMainLooper(), m -> whats.add(m.what)));

        handle(request(null, "q用户登录IA").putExtra("Handler", messenger));
        server.confirmPayments(true);
        handle(request(null, "q确认支付MP").putExtra("Handler", messenger));
        handle(request(null, "q用户登录IA").putExtra("Handler", messenger));

        // Login before any confirmed payment gives WHAT_LOGIN_FAIL, and the confirm request gives
        // what 0. After the server confirms payments, login gives WHAT_LOGIN_OK. The order matches
        // the sequential handling.
        assertEquals(Arrays.asList(NetworkConfig.WHAT_LOGIN_FAIL, 0, NetworkConfig.WHAT_LOGIN_OK), whats);
    }

    /** Starts a purchase from a section screen and answers its order request. */
    private void order() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragments = activity.getSupportFragmentManager();
        // startPurchase starts the service with the order request; handling it must leave the
        // pay-reply dialog showing.
        SectionController.startPurchase(activity, new SectionFragment());
        handle(shadowOf(app).getNextStartedService());
        assertNotNull(fragments.findFragmentByTag(PayReplyDialogFragment.TAG));
    }

    /** Lets the waiting dialog ask for the payment's confirmation, and answers it. */
    private void answerPoll() {
        // Advances main-looper time by three seconds so the dialog's timed poll starts a service
        // request, which is then handled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        handle(shadowOf(app).getNextStartedService());
    }

    @Test
    public void purchaseStaysUnpaidWhenThePaymentIsNotConfirmed() {
        order();
        answerPoll();
        answerPoll();
        // After two unconfirmed polls the dialog is still waiting. The third ends the wait with a
        // failure toast.
        assertNotNull(fragments.findFragmentByTag(PayReplyDialogFragment.TAG));
        answerPoll();

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("支付确认失败"));
        assertNull(fragments.findFragmentByTag(PayReplyDialogFragment.TAG));
        // Another 30 seconds of main-looper time starts no further request, and the purchase stays
        // unrecorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(new PurchaseChecker(app).isPurchased());
    }

    @Test
    public void confirmedPaymentIsRecordedByTheLoginThatFollows() {
        server.confirmPayments(true);
        order();
        answerPoll();
        assertEquals("支付确认成功!", ShadowToast.getTextOfLatestToast());
        assertNull(fragments.findFragmentByTag(PayReplyDialogFragment.TAG));
        // A confirmed payment alone does not mark the purchase. Only after the next started
        // service request is handled does PurchaseChecker report it.
        assertFalse(new PurchaseChecker(app).isPurchased());

        handle(shadowOf(app).getNextStartedService());
        assertTrue(new PurchaseChecker(app).isPurchased());
    }

    @Test
    public void unansweredConfirmationTimesOut() {
        order();
        // With no poll answered, 20 seconds of main-looper time is enough for the dialog to give
        // up, show the timeout toast and remove itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals("通信超时，请重试！", ShadowToast.getTextOfLatestToast());
        assertNull(fragments.findFragmentByTag(PayReplyDialogFragment.TAG));
    }
}
