package veltarex.sollania.networking;

import org.junit.Test;

import java.io.IOException;

import retrofit2.Response;
import veltarex.sollania.SollaNiaTestCase;
import veltarex.sollania.activities.lifecycle.SocialOauthTokenBugMitigator.Pong;
import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.baby.Baby;
import veltarex.sollania.cloudmessaging.GenericRequestSingleBaby;
import veltarex.sollania.stubs.server.AppServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class SynchronousCallAdapterFactoryTest extends SollaNiaTestCase {

    /**
     * Through the application's clients, a call gives its body directly: the baby client gets a
     * baby token for itself and reads its baby back from the server.
     */
    @Test
    public void clientCallsReturnTheBody() {
        SollaNiaApplication application = application();
        Baby baby = baby("Ada");
        assertTrue(application.getUnauthenticatedRetrofitClient().createNewBaby(baby));
        application.getBabyDao().saveOrUpdateBabyToDatabase(baby);

        int tokenRequests = server.received("authenticateWithBabyId").size();
        Baby fromServer = application.getRetrofitClientForBaby(baby.getBabyUniqueIdentifier()).getBabyDetails();
        assertEquals(baby.getBabyUniqueIdentifier(), fromServer.getBabyUniqueIdentifier());
        assertEquals("Ada", fromServer.getBabyName());
        assertEquals(tokenRequests + 1, server.received("authenticateWithBabyId").size());
    }

    /**
     * A non-2xx answer or an unreachable server throws SecuredRestException from a body-returning
     * method; a method declared as Call leaves the answer code to its caller.
     */
    @Test
    public void failedCallsThrowExceptWhenDeclaredAsCall() throws IOException {
        SollaNiaApplication application = application();
        Baby ada = baby("Ada");
        Baby other = baby("Other");
        application.getUnauthenticatedRetrofitClient().createNewBaby(ada);
        application.getUnauthenticatedRetrofitClient().createNewBaby(other);
        application.getBabyDao().saveOrUpdateBabyToDatabase(ada);
        SollaNiaApi adaClient = application.getRetrofitClientForBaby(ada.getBabyUniqueIdentifier());

        try {
            adaClient.getBabyDetails(new GenericRequestSingleBaby(other.getBabyUniqueIdentifier()));
            fail("403 expected");
        } catch (SecuredRestException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("HTTP 403"));
        }

        Response<Pong> pong = adaClient.getPong().execute();
        assertEquals(200, pong.code());
        assertEquals("pong", pong.body().getValue());
        ada.setTokenOauth("expired");
        application.getBabyDao().saveOrUpdateBabyToDatabase(ada);
        assertEquals(401, application.getRetrofitClientForBaby(ada.getBabyUniqueIdentifier()).getPong().execute().code());

        AppServerStandIn gone = new AppServerStandIn().start();
        System.setProperty("sollania.server", gone.baseUrl());
        gone.stop();
        try {
            application.getUnauthenticatedRetrofitClient().createNewBaby(baby("Lost"));
            fail("unreachable server expected");
        } catch (SecuredRestException e) {
            assertNotNull(e.getCause());
            assertFalse(e.getCause() instanceof SecuredRestException);
        } finally {
            System.setProperty("sollania.server", server.baseUrl());
        }
    }

    private static Baby baby(String name) {
        return new Baby(name, Baby.FEMALE, 0L, 0L, true);
    }
}
