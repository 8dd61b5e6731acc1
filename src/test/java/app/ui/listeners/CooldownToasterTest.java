/*
 * Checks the cooldown text that formatDuration gives for a distance in kilometres, on both sides
 * of each step of its table.
 */
package app.ui.listeners;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CooldownToasterTest {
    private final CooldownToaster toaster = new CooldownToaster(null);

    @Test
    public void cooldownTableChangesAtItsEdgesInKilometres() {
        // Each distance pairs with the text at the same index: 0.009 gives 0 seconds but 0.01
        // gives 3 seconds, so each step starts at its lower edge.
        double[] km = {0.009, 0.01, 0.099, 0.1, 0.5, 1.0, 4.99, 5.0, 10.0, 25.0, 30.0, 65.0, 81.0, 100.0, 249.9, 250.0, 500.0, 750.0, 999.9, 1000.0, 20000.0};
        String[] cooldown = {"0 seconds", "3 seconds", "3 seconds", "15 seconds", "30 seconds", "2 minutes", "2 minutes",
                "6 minutes", "11 minutes", "14 minutes", "22 minutes", "25 minutes", "35 minutes", "45 minutes", "45 minutes",
                "1 hours", "1 hours 15 minutes", "1 hours 30 minutes", "1 hours 30 minutes", "2 hours", "2 hours"};
        for (int i = 0; i < km.length; i++) {
            assertEquals("at " + km[i] + " km", cooldown[i], toaster.formatDuration(km[i]));
        }
    }
}
