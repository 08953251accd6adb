package org.cocos2dx.javascript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the game server stand-in, AppActivity under Robolectric, the game scripts' two
 * loginSDK calls and a player signing in on the account screens; prints each script push.
 * Run: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        // ready() is not called here, unlike in the tests; loginSDK comes straight after
        // construction.
        GameDriver game = new GameDriver();
        PlatformSDK.loginSDK(game.activity);
        game.signIn("player", "secret");
        // Waits for the onLogin push so the printed list holds the whole login answer.
        GameDriver.await(() -> GameDriver.pushes().stream().anyMatch(s -> s.startsWith("onLogin(")));
        GameDriver.pushes().forEach(System.out::println);
    }
}
