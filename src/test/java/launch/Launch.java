package launch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.helpers.SessionManager;
import standin.ShadowApiMethodImpl;
import standin.ShadowBaseGmsClient;
import standin.ShadowGoogleApiAvailability;
import standin.ShadowGraphRequest;
import standin.ShadowLocationServices;
import standin.ShadowLoginManager;
import standin.StandInServer;

/**
 * Starts the app as a person would (README, "Start the app"): the stand-in backend on a free
 * loopback port, then the launcher activity under Robolectric, then the steps given in the
 * system property {@code steps}, separated by ';', printing each screen reached:
 * {@code allow} / {@code deny} (answer the permission request), {@code type:ID=TEXT},
 * {@code click:ID}, {@code text:WORDS} (click what shows these words), {@code row:ID=N} (a list's
 * row or a chart's bar),
 * {@code otp:ID=PHONE} (type the code the server texted to PHONE), {@code swipe:ID},
 * {@code picture} (answer the camera or gallery), {@code back}, {@code signedin:PHONE} (that
 * seeded driver signed in before; give it before {@code allow}), {@code date:YYYY-MM-DD} (set the
 * open date picker and press OK), {@code open:CLASS?KEY=VALUE&...} (another screen or a
 * notification starts this activity with these text extras), {@code wait} / {@code wait:MS} (let
 * time pass, 1000 ms by default, and the network calls finish), {@code offline} / {@code online}
 * (the device loses / gets back its network), {@code serverdown} / {@code serverup} (the backend
 * stops / starts again on its port), {@code fail:PATH=STATUS} (the server answers the next call to
 * PATH with that HTTP status), {@code push:REQUEST_ID} (the server's new-order push
 * for that order arrives), {@code fix:LAT,LNG} (the GPS reports a fix), {@code serverlocation}
 * (print what the server last received as the signed-in driver's location),
 * {@code rate:ID=STARS}, {@code restart} (close the app, start it again), {@code mailapp:PACKAGE}
 * (the device has that mail app), {@code google:ID,EMAIL,NAME} / {@code facebook:ID[,EMAIL,NAME]} (the user signs
 * in to the sign-in the app asked for as that account), {@code twitter:ID,EMAIL,NAME} (the user is
 * signed in to Twitter as that account, so a later Twitter sign-in answers with it). The seed is
 * the system property {@code seed} (default stubs/server/seed.json). Not a test: run it with -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleApiAvailability.class, ShadowLocationServices.class, ShadowBaseGmsClient.class,
        ShadowApiMethodImpl.class, ShadowLoginManager.class, ShadowLoginManager.ShadowProfile.class,
        ShadowLoginManager.ShadowImageRequest.class, ShadowGraphRequest.class})
public class Launch {
    @Test
    public void run() {
        // The backend starts before the app so the app's first network calls find it listening. A
        // path or the seed default is passed here.
        StandInServer server = AppDriver.startServer(System.getProperty("seed", "stubs/server/seed.json"));
        // The finally block stops the server even when a step throws, so the loopback port is
        // released.
        try {
            AppDriver app = new AppDriver(server);
            app.launch();
            System.out.println(app.screen());
            String steps = System.getProperty("steps", "");
            // An empty steps property splits into one empty string, and so do ";;" and a trailing
            // ';'. The check below skips them.
            for (String step : steps.split(";")) {
                if (step.trim().isEmpty()) {
                    continue;
                }
                System.out.println(">> " + step.trim());
                apply(app, step.trim());
                System.out.println(app.screen());
            }
        } finally {
            server.stop();
        }
    }

    // Builds the intent from "CLASS?KEY=VALUE&...". Each extra is split at its first '=', so
    // "a.B?x=1&y=c=d" gives x="1" and y="c=d". Keys and values cannot hold '?' or '&', and every
    // extra needs an '='.
    private static android.content.Intent intent(AppDriver app, String arg) {
        String[] parts = arg.split("[?&]");
        android.content.Intent intent = new android.content.Intent().setClassName(app.context(), parts[0]);
        for (int i = 1; i < parts.length; i++) {
            intent.putExtra(parts[i].substring(0, parts[i].indexOf('=')), parts[i].substring(parts[i].indexOf('=') + 1));
        }
        return intent;
    }

    // The verb is everything before the first ':' and arg is everything after it. Key and value
    // split arg at its first '=', and without '=' the key is all of arg and the value is "". For
    // example, "type:phone=0911" gives key "phone" and value "0911", and "fix:9.03,38.74" gives
    // parts {"9.03", "38.74"}.
    private static void apply(AppDriver app, String step) {
        String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        String key = arg.contains("=") ? arg.substring(0, arg.indexOf('=')) : arg;
        String value = arg.contains("=") ? arg.substring(arg.indexOf('=') + 1) : "";
        String[] parts = arg.split(",");
        switch (verb) {
            case "allow": app.answerPermissions(true); break;
            case "deny": app.answerPermissions(false); break;
            case "type": app.type(key, value); break;
            case "click": app.click(key); break;
            case "text": app.clickText(arg); break;
            case "row": app.row(key, Integer.parseInt(value)); break;
            // Here the value is a phone number, and the server's last code for it is typed into
            // field key.
            case "otp": app.type(key, app.server().lastOtp(value)); break;
            case "swipe": app.swipe(key); break;
            case "picture": app.answerWithPicture(); break;
            case "back": app.back(); break;
            case "signedin": app.signedIn(arg); break;
            case "date": app.pickDate(arg); break;
            case "open": app.open(intent(app, arg)); break;
            // A bare "wait" has an empty arg, so it waits 1000 ms.
            case "wait": app.waitFor(arg.isEmpty() ? 1000 : Long.parseLong(arg)); break;
            case "offline": app.network(false); break;
            case "online": app.network(true); break;
            case "serverdown": app.server(false); break;
            case "serverup": app.server(true); break;
            case "fail": app.server().failNext(key, Integer.parseInt(value)); break;
            case "push": app.push(arg); break;
            case "fix": app.fix(Double.parseDouble(parts[0]), Double.parseDouble(parts[1])); break;
            // The driver is looked up by the provider id the session holds for the signed-in
            // driver.
            case "serverlocation": System.out.println("   server: " + app.server().lastLocation(
                    SessionManager.getInstance(app.context()).getProviderId())); break;
            case "rate": app.rate(key, Float.parseFloat(value)); break;
            case "restart": app.restart(); break;
            case "mailapp": app.mailApp(arg); break;
            // This needs all three comma fields; with fewer, parts[1] or parts[2] throws.
            case "google": app.googleSignIn(parts[0], parts[1], parts[2]); break;
            // Only the id is required. A missing email or name is passed as null.
            case "facebook": app.facebookSignIn(parts[0], parts.length > 1 ? parts[1] : null, parts.length > 2 ? parts[2] : null); break;
            case "twitter": app.twitterAccount(parts[0], parts[1], parts[2]); break;
            // An unknown verb ends the run, and the finally above still stops the server.
            default: throw new IllegalArgumentException("Unknown step " + step);
        }
    }
}
