/*
 * Checks the rules the language-pack code rests on by calling LanguagePackDownloader and AppUtils
 * directly against a HomeActivity built in setUp. Pack status comes from folders and meta.xml
 * files written under the app's files folder. Unzipping is reached through complete, which marks a
 * downloader as succeeded and runs the completion step with no fetch. The SOAP look-up runs a
 * downloader synchronously against a local HttpServer that records the request. Results are read
 * back from files, the recorded request and the latest toast.
 */
package com.caldetor.base.languagelu.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.caldetor.base.languagelu.HomeActivity;
import com.caldetor.base.languagelu.Ids;
import com.caldetor.base.languagelu.R;
import com.caldetor.base.languagelu.Strings;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Document;

import services.Services;

/** The rules the language-pack jobs rest on: pack status, unzip, the SOAP look-up, the rate prompt. */
@RunWith(RobolectricTestRunner.class)
public class LanguagePackTest {

    private HomeActivity home;

    @Before
    public void setUp() {
        // Clears the static start-up flag so that building HomeActivity does not find it already
        // set by an earlier test.
        AppUtils.isStarted = false;
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        Services.stop();
    }

    @Test
    public void aPackIsOutdatedOnlyWhenItsVersionIsBelowTheDatabases() throws Exception {
        // The installed check takes the prefixed key, while the outdated check takes the bare pack
        // code.
        String key = home.getString(Strings.packagePrefix) + "fr_fr";
        assertFalse(LanguagePackDownloader.isPackageInstalled(key, home));
        // With no pack folder, the pack is neither installed nor outdated.
        assertFalse(LanguagePackDownloader.isPackageOutdated("fr_fr", home));

        File pack = new File(home.getFilesDir(), "languagepacks/fr_fr");
        pack.mkdirs();
        assertTrue(LanguagePackDownloader.isPackageInstalled(key, home));
        assertFalse("no meta.xml counts as 1", LanguagePackDownloader.isPackageOutdated("fr_fr", home));
        // 1.0 and 1.1 count as current and 0.9 as outdated, so the version compared against lies
        // above 0.9 and at most 1.0.
        writeMeta(pack, "1.0");
        assertFalse(LanguagePackDownloader.isPackageOutdated("fr_fr", home));
        writeMeta(pack, "0.9");
        assertTrue(LanguagePackDownloader.isPackageOutdated("fr_fr", home));
        writeMeta(pack, "1.1");
        assertFalse(LanguagePackDownloader.isPackageOutdated("fr_fr", home));
    }

    @Test
    public void unzipsARealPackAndRefusesEntriesOutsideThePackFolder() throws Exception {
        Services.start(Services.PORT);
        // The zip comes from the local services' pack route and is copied into downloads, where
        // complete expects it.
        InputStream in = new URL("http://127.0.0.1:" + Services.PORT + "/packs/fr_fr.zip").openStream();
        File zip = new File(home.getFilesDir(), "downloads/fr_fr.zip");
        zip.getParentFile().mkdirs();
        Files.copy(in, zip.toPath());
        in.close();
        complete("fr_fr.zip");
        File source = new File("stubs/packs/fr_fr");
        assertSameFiles(source, new File(home.getFilesDir(), "languagepacks/fr_fr"));
        // Installing deletes the downloaded zip and shows the installed toast.
        assertFalse(zip.exists());
        assertEquals(localized(Strings.languagePackInstalled), toastText());

        ZipOutputStream evil = new ZipOutputStream(new FileOutputStream(new File(home.getFilesDir(), "downloads/de_de.zip")));
        // The entry's leading "../" points outside the pack folder. The unzip must write no
        // evil.txt into the files folder and must report the pack error.
        evil.putNextEntry(new ZipEntry("../evil.txt"));
        evil.write(1);
        evil.close();
        complete("de_de.zip");
        assertFalse(new File(home.getFilesDir(), "evil.txt").exists());
        assertEquals(localized(Strings.languagePackError), toastText());
    }

    @Test
    public void theLookUpSendsTheAssetAndKeyAndTheReplysAddressIsFetched() throws Exception {
        // One-element arrays let the handler lambdas, which can capture only effectively final
        // locals, record what they saw.
        final String[] request = new String[2];
        final boolean[] fetched = new boolean[1];
        // Binds Services.PORT on loopback, where the look-up is sent; it is stopped before
        // Services.start takes the same port below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Services.PORT), 0);
        server.createContext("/packservice", exchange -> {
            request[0] = exchange.getRequestHeaders().getFirst("SOAPAction");
            request[1] = read(exchange.getRequestBody());
            // The reply names a download address on the same server, so fetched shows that the
            // downloader follows it.
            send(exchange, "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                    + "<GetAssetDataResponse xmlns=\"http://tempuri.org/\"><GetAssetDataResult>"
                    + "<AssetDataPath>http://127.0.0.1:" + Services.PORT + "/small.zip</AssetDataPath>"
                    + "</GetAssetDataResult></GetAssetDataResponse></soap:Body></soap:Envelope>");
        });
        server.createContext("/small.zip", exchange -> {
            fetched[0] = true;
            send(exchange, "PK");
        });
        server.start();
        try {
            // run() is called on the test thread, so look-up and download end before the server
            // stops. The main looper is idled afterwards to show the toast posted there.
            LanguagePackDownloader.create(home, "fr_fr.zip").run();
        } finally {
            server.stop(0);
        }
        ShadowLooper.idleMainLooper();

        // The SOAPAction header carries its value inside double quotes.
        assertEquals("\"http://tempuri.org/GetAssetData\"", request[0]);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Namespace awareness lets field match elements by local name in any namespace.
        factory.setNamespaceAware(true);
        Document body = factory.newDocumentBuilder().parse(new ByteArrayInputStream(request[1].getBytes("UTF-8")));
        assertEquals("fr_fr.zip", field(body, "name"));
        assertEquals(home.getString(Strings.serviceKey), field(body, "key"));
        assertEquals(LanguageManager.getCurrentLanguage().getCode(), field(body, "NativeLanguage"));
        assertEquals("Asset requested: fr_fr.zip", field(body, "LogInfo"));
        assertTrue("the reply's address is downloaded", fetched[0]);
        assertEquals("a short file is refused", localized(Strings.languagePackError), toastText());

        // the real service answers a pack it does not have with a Fault
        Services.start(Services.PORT);
        // Clears the earlier error toast so the check below sees only the one from this run.
        ShadowToast.reset();
        LanguagePackDownloader.create(home, "xx_xx.zip").run();
        ShadowLooper.idleMainLooper();
        assertEquals(localized(Strings.languagePackError), toastText());
    }

    @Test
    public void okOnTheRatePromptMarksTheAppRatedAndOpensTheStore() {
        // A fresh app asks for a rating; once OK opens the store link, it stops asking.
        assertTrue(AppUtils.shouldShowRate(home));
        AppUtils.showRateDialog(home);
        ShadowDialog.getLatestDialog().findViewById(R.id.appDialogPositive).performClick();
        assertEquals(home.getString(Strings.market_link), shadowOf(home).getNextStartedActivity().getDataString());
        assertFalse(AppUtils.shouldShowRate(home));
    }

    // ---- helpers ----

    /** What the download thread hands on to the main thread once the zip is in the download folder. */
    private void complete(String assetName) {
        // Marks the downloader as succeeded and runs the completion step on the test thread, so
        // the zip already in downloads is installed with no fetch.
        LanguagePackDownloader downloader = LanguagePackDownloader.create(home, assetName);
        downloader.downloadSucceeded = true;
        LanguagePackDownloader.onDownloadComplete(downloader);
    }

    /**
     * Recurses over the expected tree only. Each expected file must exist in the actual tree with
     * the same bytes, and extra actual files go unchecked.
     */
    private static void assertSameFiles(File expected, File actual) throws IOException {
        if (expected.isDirectory()) {
            for (String name : expected.list()) {
                assertSameFiles(new File(expected, name), new File(actual, name));
            }
        } else {
            assertArrayEquals(actual.getPath(), Files.readAllBytes(expected.toPath()), Files.readAllBytes(actual.toPath()));
        }
    }

    private static void writeMeta(File pack, String version) throws IOException {
        OutputStream out = new FileOutputStream(new File(pack, "meta.xml"));
        // meta.xml holds the version inside a package/version element.
        out.write(("<?xml version=\"1.0\" encoding=\"utf-8\"?><package><version>" + version + "</version></package>").getBytes("UTF-8"));
        out.close();
    }

    private static String field(Document document, String name) {
        // Takes the first element with that local name in any namespace; a missing field gives a
        // null item and a NullPointerException.
        return document.getElementsByTagNameNS("*", name).item(0).getTextContent();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads in 4 KB chunks until read returns -1, then decodes the whole body as UTF-8.
        for (int count = in.read(buffer); count != -1; count = in.read(buffer)) {
            bytes.write(buffer, 0, count);
        }
        return bytes.toString("UTF-8");
    }

    private static void send(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        // The length sent is the UTF-8 byte count, not the string length, and closing the exchange
        // ends the response.
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private String localized(int id) {
        return LanguageManager.getLocalizedString(home, id);
    }

    private static String toastText() {
        // Reads the text view of the latest toast's custom layout; it throws if no toast has been
        // shown.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(Ids.toast_text)).getText().toString();
    }
}
