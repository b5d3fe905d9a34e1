/*
 * Checks the relay service that passes messages between the app side and an engine side. The
 * service is built by Robolectric, and its binder is registered so that the manager's bind during
 * init receives that same binder. The engine reaches the binder through an AIDL proxy over a
 * binder that turns every call into a transaction. The test then checks that messages flow both
 * ways, that recycle cuts the app off, and that the service stops itself only when the engine, the
 * last joined client, leaves.
 */
package com.garvabex.scratchjr.library.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.garvabex.scratchjr.library.aidl.IReceiverAidlInterface;
import com.garvabex.scratchjr.library.aidl.ISenderAidlInterface;
import com.garvabex.scratchjr.library.service.HTScratchjrAidlService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HTScratchjrServiceManagerTest {

    @BeforeClass
    public static void startServer() {
        // Runs once, before the first test of the class.
        BackendServer.start();
    }

    @Test
    public void relaysBothWaysUntilRecycledAndStopsWithTheLastClient() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName name = new ComponentName(app, HTScratchjrAidlService.class);
        HTScratchjrAidlService service = Robolectric.buildService(HTScratchjrAidlService.class).create().get();
        // The binder from onBind is the relay that both sides share; it is used for the app's bind
        // and wrapped for the engine.
        IBinder relay = service.onBind(new Intent().setComponent(name));
        // Without this, Robolectric's bindService would not hand this service's binder to the
        // manager's connection.
        shadowOf(app).setComponentNameAndServiceForBindService(name, relay);

        // foreground notification as API 34+ wants it: a small icon and a type in the manifest
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notification.getSmallIcon());
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE,
                app.getPackageManager().getServiceInfo(name, 0).getForegroundServiceType());

        // the app's side, started as LauncherActivity.next() starts it
        List<String> appGot = new ArrayList<>();
        // The listener is set before init, so no message that arrives after the connection is
        // missed.
        HTScratchjrServiceManager.getInstance().setOnReceiveMessageListener(appGot::add);
        IHTScratchjrService.init(app, app.getPackageName(), IHTScratchjrService.ServiceType.AIDL);
        // The service connection callback is posted to the main looper, so the manager is
        // connected only after this idle, before the engine sends anything.
        shadowOf(Looper.getMainLooper()).idle();

        // the engine side, from another process: through the AIDL proxy and onTransact
        ISenderAidlInterface engine = ISenderAidlInterface.Stub.asInterface(new OtherProcess(relay));
        IBinder engineToken = new Binder();
        List<String> engineGot = new ArrayList<>();
        // The same token is passed to leave later; the service stays up while a joined client
        // remains.
        engine.join(engineToken);
        engine.registerCallback(new IReceiverAidlInterface.Stub() {
            @Override
            public void receiveMessage(String message) {
                engineGot.add(message);
            }
        });

        // Both lists end up holding both messages in order, so each message reaches both sides,
        // the side that sent it included.
        engine.sendMessage("from engine");
        assertTrue(HTScratchjrServiceManager.getInstance().sendMessage("from app"));
        assertEquals(Arrays.asList("from engine", "from app"), appGot);
        assertEquals(Arrays.asList("from engine", "from app"), engineGot);

        // exit, as MainActivity leaves the app
        IHTScratchjrService.recycle();
        // appGot stays at 2 entries, so after recycle the relay no longer delivers to the app, and
        // the manager's sendMessage returns false.
        engine.sendMessage("after exit");
        assertEquals(2, appGot.size());
        assertFalse(HTScratchjrServiceManager.getInstance().sendMessage("after exit"));
        // The app has left but the engine is still joined, so the service has not stopped itself
        // yet; the leave on the next line makes it stop.
        assertFalse(shadowOf(service).isStoppedBySelf());
        engine.leave(engineToken);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /** A binder as another process sees the relay: no local interface, every call a transaction. */
    private static class OtherProcess extends Binder {
        private final IBinder target;

        OtherProcess(IBinder target) {
            this.target = target;
        }

        @Override
        public IInterface queryLocalInterface(String descriptor) {
            // Returning null here is what makes asInterface build a proxy instead of using the
            // service's stub directly.
            return null;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Hands the marshalled call to the relay's own transact, which runs the service's
            // onTransact as a cross-process call would.
            return target.transact(code, data, reply, flags);
        }
    }
}
