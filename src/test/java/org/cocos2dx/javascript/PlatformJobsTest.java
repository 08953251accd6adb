/*
 * Robolectric tests that drive PlatformSDK through the activity of a GameDriver and judge it only
 * by its visible effects: the pushes to the game scripts from GameDriver.pushes, ShadowLog entries
 * under tags such as LJS, Waresname, Price and channel.sanxingpengtai, toasts, started intents and
 * saved files. Each test begins with new GameDriver().ready(). Tests that need a player sign in
 * through the account screens and then wait for an onLogin push with awaitLogin. Some tests change
 * static state that every test shares: the GameServer server field, the Properties inside
 * AppConfig and FenteNix.setPaysForTest. Pay and exit settings are put back in finally blocks so
 * later tests see the defaults.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fentenix.sdk.main.FenteNix;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.apiadapter.sanxingpengtai.UserAdapter;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.utility.AppConfig;
import com.sun.net.httpserver.HttpServer;

import gameserver.GameServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPairGenerator;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

import org.cocos2dx.utils.YileUtil;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlatformJobsTest {

    /**
     * Gives the messages logged under the tag, oldest first. ShadowLog keeps them until cleared,
     * so one call sees every payment made so far in the test.
     */
    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    /**
     * Waits through GameDriver.await for a push that starts with "onLogin(", so no test assumes
     * the push is already there when signIn returns.
     */
    private static void awaitLogin() throws InterruptedException {
        GameDriver.await(() -> GameDriver.pushes().stream().anyMatch(s -> s.startsWith("onLogin(")));
    }

    @Test
    public void loginPushesTheGameServersAnswerAndKeepsItsLists() throws Exception {
        GameDriver game = new GameDriver().ready();
        game.openLogin();
        // The login screen is already open from openLogin, so this call must start no new
        // activity.
        PlatformSDK.loginSDK(game.activity);
        assertNull(GameDriver.nextStarted());
        game.signIn("gamer", "pw");
        awaitLogin();
        List<String> pushes = GameDriver.pushes();
        // The server's answer gives three pushes in this order: onExtID("7"), onAnnc("3"), then
        // the onLogin push.
        assertEquals(Arrays.asList("onExtID(\"7\");", "onAnnc(\"3\");"), pushes.subList(0, 2));
        assertEquals(3, pushes.size());
        File servers = new File(game.activity.getFilesDir(), "serverList.json");
        assertEquals("[{\"id\":1,\"name\":\"S1\"}]", new String(Files.readAllBytes(servers.toPath())));
        // The server version is stored under serverVersion, which would read "0" if it had never
        // been written.
        assertEquals("2", YileUtil.getStringForKey(game.activity, "serverVersion", "0"));
        PlatformSDK.loginSDK(game.activity);
        assertNull(GameDriver.nextStarted());

        // After logout the list file is deleted, then the same player signs in again. The
        // announcement is still pushed, but the file must not be written a second time.
        PlatformSDK.logoutSDK(game.activity);
        servers.delete();
        // The checks after this line index from the start of the push list, so they assume this
        // clear also drops the earlier pushes.
        ShadowLog.clear();
        game.signIn("gamer", "pw");
        awaitLogin();
        assertEquals("onAnnc(\"3\");", GameDriver.pushes().get(1));
        assertFalse(servers.exists());
    }

    @Test
    public void refusedLoginShowsTheServersMessage() throws Exception {
        GameDriver game = new GameDriver().ready();
        // An empty account id with a token must give the toast below and no push. The wait is
        // there because the toast is not shown before this call returns.
        PlatformSDK.onLogin(game.activity, "", "7_token");
        GameDriver.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("账号或令牌为空", ShadowToast.getTextOfLatestToast());
        assertTrue(GameDriver.pushes().isEmpty());
    }

    @Test
    public void loginCanBeRetriedAfterAnAnswerThatIsNoJsonObject() throws Exception {
        GameDriver game = new GameDriver().ready();
        // The running GameServer is stopped and its field cleared, so that each proxy below can
        // take its port.
        Field field = GameServer.class.getDeclaredField("server");
        field.setAccessible(true);
        ((HttpServer) field.get(null)).stop(0);
        field.set(null, null);
        // Each entry is a status code, a space, then a body. For example, "502 <html>Bad
        // Gateway</html>" gives status 502 (substring 0 to 3) and the body from index 4. "200 []"
        // is a JSON array, not an object.
        for (String answer : new String[] {"200 []", "502 <html>Bad Gateway</html>"}) {
            HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", GameServer.PORT), 0);
            proxy.createContext("/", exchange -> {
                byte[] body = answer.substring(4).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(Integer.parseInt(answer.substring(0, 3)), body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            proxy.start();
            try {
                PlatformSDK.onLogin(game.activity, "100001", "7_token");
                // A one-element array, because the lambda below can only capture effectively final
                // locals. Each poll calls loginSDK again until one call starts an activity, which
                // shows login reopens after the bad answer.
                Intent[] opened = new Intent[1];
                GameDriver.await(() -> {
                    if (opened[0] == null) {
                        PlatformSDK.loginSDK(game.activity);
                        opened[0] = GameDriver.nextStarted();
                    }
                    return opened[0] != null;
                });
            } finally {
                // Stops the proxy so the next answer's proxy can bind the same port.
                proxy.stop(0);
            }
        }
    }

    @Test
    public void switchAccountTellsTheLogoutThenLogsIn() throws Exception {
        GameDriver game = new GameDriver().ready();
        game.signIn("switcher", "pw");
        awaitLogin();
        ShadowLog.clear();
        // A switch reported by the channel adapter must push onLogout("") before the new login's
        // onExtID. The adapter must then hold the new uid.
        UserAdapter.getInstance().switchAccountSuccessed(game.activity, "200001", "second", "token2");
        awaitLogin();
        List<String> pushes = GameDriver.pushes();
        assertEquals(Arrays.asList("onLogout(\"\");", "onExtID(\"7\");"), pushes.subList(0, 2));
        assertEquals("200001", UserAdapter.getInstance().getUserInfo(game.activity).getUID());
    }

    @Test
    public void gameLogoutIsNotPushedBackAndLoginOpensAgain() throws Exception {
        GameDriver game = new GameDriver().ready();
        game.signIn("leaver", "pw");
        awaitLogin();
        ShadowLog.clear();
        // A logout started by the game pushes nothing back to the scripts, clears the adapter's
        // user and lets the login screen open again.
        PlatformSDK.logoutSDK(game.activity);
        assertTrue(GameDriver.pushes().isEmpty());
        assertNull(UserAdapter.getInstance().getUserInfo(game.activity));
        assertNotNull(game.openLogin());
    }

    @Test
    public void payIsSignedAndAnsweredByTheBillingSdk() throws Exception {
        GameDriver game = new GameDriver().ready();
        game.signIn("payer", "pw");
        awaitLogin();
        // By default the billing stub answers code 3, so both payments log "pay faile". In all
        // three cases here the ware name starts with ten times the amount (25 → "250…", 88 →
        // "880…", 6 → "60…"). The price is logged as a double, for example "25.0".
        PlatformSDK.payForVcoin(game.activity, "cp1", 25);
        PlatformSDK.payForVcoin(game.activity, "cp2", 88);
        assertEquals(Arrays.asList("pay faile", "pay faile"), logs("LJS"));
        assertEquals(Arrays.asList("250月卡", "880终身卡"), logs("Waresname"));
        assertEquals(Arrays.asList("25.0", "88.0"), logs("Price"));
        // The billing stub answers paid only while this flag is set. The finally block clears it
        // even when the payment throws.
        FenteNix.setPaysForTest(true);
        try {
            PlatformSDK.payForVcoin(game.activity, "cp3", 6);
        } finally {
            FenteNix.setPaysForTest(false);
        }
        assertEquals("pay success", logs("LJS").get(2));
        assertEquals("60钻石", logs("Waresname").get(2));

        // The channel_public_key inside AppConfig's private Properties is replaced by a new,
        // unrelated RSA public key, Base64 of its X.509 encoding. The billing stub answers paid,
        // yet the signed result must fail the key check and log "pay faile". The original key is
        // restored in the finally block.
        Field field = AppConfig.class.getDeclaredField("values");
        field.setAccessible(true);
        Properties config = (Properties) field.get(AppConfig.getInstance());
        String publicKey = config.getProperty("channel_public_key");
        byte[] otherKey = KeyPairGenerator.getInstance("RSA").generateKeyPair().getPublic().getEncoded();
        config.setProperty("channel_public_key", Base64.getEncoder().encodeToString(otherKey));
        FenteNix.setPaysForTest(true);
        try {
            PlatformSDK.payForVcoin(game.activity, "cp6", 6);
        } finally {
            FenteNix.setPaysForTest(false);
            config.setProperty("channel_public_key", publicKey);
        }
        assertEquals("pay faile", logs("LJS").get(3));
    }

    @Test
    public void payWithoutSignInFails() throws Exception {
        GameDriver game = new GameDriver().ready();
        // Paying with no signed-in player must log exactly one failure.
        PlatformSDK.payForVcoin(game.activity, "cp4", 6);
        assertEquals(Arrays.asList("pay faile"), logs("LJS"));
    }

    /**
     * Builds a complete role report with every field set. job is an int, while the other values
     * are strings.
     */
    private static JSONObject role(String event, String name, String level) throws Exception {
        return new JSONObject().put("event", event).put("roleId", "id-" + name).put("roleName", name)
                .put("roleLevel", level).put("zoneId", "1").put("zoneName", "S1").put("vip", "0")
                .put("createtime", "1700000000").put("job", 2).put("fight", "100").put("guild", "")
                .put("guildtitle", "");
    }

    @Test
    public void roleReportsFollowTheirEvents() throws Exception {
        GameDriver game = new GameDriver().ready();
        // Seven reports: a create, an enter, a repeat at level 1, a rise to 2, a report without
        // fight, another role entering, and a later level for hero. Only three of them may reach
        // the adapter's setGameRoleInfo.
        PlatformSDK.submitExtendData(game.activity, role("createrole", "hero", "1"));
        PlatformSDK.submitExtendData(game.activity, role("entergame", "hero", "1"));
        PlatformSDK.submitExtendData(game.activity, role("levelchange", "hero", "1"));
        PlatformSDK.submitExtendData(game.activity, role("levelchange", "hero", "2"));
        JSONObject broken = role("levelchange", "hero", "3");
        broken.remove("fight");
        PlatformSDK.submitExtendData(game.activity, broken);
        PlatformSDK.submitExtendData(game.activity, role("entergame", "villain", "5"));
        PlatformSDK.submitExtendData(game.activity, role("levelchange", "hero", "4"));
        assertEquals(3, logs("channel.sanxingpengtai").stream().filter("setGameRoleInfo"::equals).count());

        // The channel log is not cleared, so this check covers the role reports above as well as
        // the payment. No entry may end in "is missing".
        PlatformSDK.payForVcoin(game.activity, "cp5", 6);
        assertTrue(logs("channel.sanxingpengtai").stream().noneMatch(m -> m.endsWith("is missing")));
    }

    @Test
    public void exitRunsOnlyThroughTheSdk() throws Exception {
        GameDriver game = new GameDriver().ready();
        final boolean[] exited = {false};
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                exited[0] = true;
            }

            @Override
            public void onFailed(String message, String trace) {
            }
        });
        // showExit alone must not run the exit notifier's onSuccess. Only Sdk.exit, which forwards
        // to the channel adapter's exit, may set the flag.
        PlatformSDK.showExit(game.activity, true);
        assertFalse(exited[0]);
        Sdk.getInstance().exit(game.activity);
        assertTrue(exited[0]);
    }
}
