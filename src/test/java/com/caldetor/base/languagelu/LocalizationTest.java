/*
 * Checks the app's translations in two ways. One test parses the strings.xml files straight from
 * the source tree and requires each language folder to carry exactly the translatable names of the
 * default folder. The other switches the current language to French and reads Home and About
 * through Robolectric. That test also changes the JVM default locale, so an after-hook puts back
 * the locale read when the test instance was built.
 */
package com.caldetor.base.languagelu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.caldetor.base.languagelu.core.LanguageManager;
import com.caldetor.base.languagelu.model.Language;

import java.io.File;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

@RunWith(RobolectricTestRunner.class)
public class LocalizationTest {
    private static final String[] LANGUAGE_FOLDERS = {"values-zh", "values-fr", "values-de", "values-es", "values-ja", "values-ko"};
    /**
     * Tile view ids in the same order as the expected labels; tileLabels reads them in this order,
     * so the expected strings must follow it.
     */
    private static final int[] TILES = {Ids.menuGuide, Ids.menuQuiz, Ids.menuAbout, Ids.menuSettings, Ids.menuTranslate, Ids.menuExit};

    /**
     * Read when JUnit creates the instance, before any test body runs, so it holds the locale the
     * tests started with.
     */
    private final Locale deviceLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(deviceLocale);
    }

    /** Names of the strings in res/<folder>/strings.xml; translatable="false" ones only when asked. */
    private static Set<String> stringNames(String folder, boolean translatable) throws Exception {
        // The path is relative to the working directory, so the tests must run from the module
        // root; every <string> element is read, whatever its parent.
        NodeList strings = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File("src/main/res/" + folder + "/strings.xml")).getElementsByTagName("string");
        Set<String> names = new TreeSet<String>();
        for (int i = 0; i < strings.getLength(); i++) {
            Element string = (Element) strings.item(i);
            // With translatable true this keeps the strings not marked translatable="false"; with
            // false it keeps only the marked ones. A string without the attribute counts as
            // translatable.
            if (translatable != "false".equals(string.getAttribute("translatable"))) {
                names.add(string.getAttribute("name"));
            }
        }
        return names;
    }

    @Test
    public void everyLanguageFolderTranslatesExactlyTheLocalizedStrings() throws Exception {
        Set<String> localized = stringNames("values", true);
        // Guards against a wrong path or a failed parse: an empty name set would make both
        // comparisons below pass without checking anything.
        assertTrue(localized.contains("guideLabel") && localized.contains("quiz_summary"));
        for (String folder : LANGUAGE_FOLDERS) {
            Set<String> missing = new TreeSet<String>(localized);
            missing.removeAll(stringNames(folder, true));
            // Comparing the set's text with "[]" puts the offending names into the failure
            // message.
            assertEquals(folder + " lacks", "[]", missing.toString());
            // the drawable names (*Icon) and the plain getString strings stay in values/ alone
            Set<String> extra = stringNames(folder, true);
            extra.removeAll(localized);
            // Any translatable="false" entry in a language folder counts as extra, even one whose
            // name also exists in values/.
            extra.addAll(stringNames(folder, false));
            assertEquals(folder + " adds", "[]", extra.toString());
        }
    }

    private static String[] tileLabels(HomeActivity home) {
        String[] labels = new String[TILES.length];
        for (int i = 0; i < TILES.length; i++) {
            labels[i] = ((TextView) home.findViewById(TILES[i]).findViewById(Ids.menuItemLabel)).getText().toString();
        }
        return labels;
    }

    @Test
    public void choosingFrenchInSettingsShowsHomeAndAboutInFrench() {
        // Pins English first, so the first label check does not depend on the machine's locale.
        Locale.setDefault(Locale.US);
        HomeActivity home = AppStart.home();
        assertEquals(String.join("|", "Phrase guide", "Quiz", "About", "Settings", "Translate", "Exit"),
                String.join("|", tileLabels(home)));

        // what Settings does when French is tapped in the "My language" list
        LanguageManager.saveCurrentLanguage(home, Language.FR_FR);
        // A new Home instance is started after the save, and the French labels are checked on that
        // instance.
        home = AppStart.home();
        assertEquals(String.join("|", "Guide de phrases", "Quiz", "À propos", "Paramètres", "Traduire", "Quitter"),
                String.join("|", tileLabels(home)));

        // the HTML of the About text survives getLocalizedString: the contact line is a mail link
        TextView about = (TextView) AppStart.open(home, Ids.menuAbout).findViewById(Ids.txtAbout);
        assertTrue(about.getText().toString(), about.getText().toString().startsWith("Phrasebook vous aide"));
        // Spans are looked up over the whole text. Exactly one URLSpan means the HTML link became
        // a real link rather than being left as plain text or dropped.
        URLSpan[] links = ((Spanned) about.getText()).getSpans(0, about.getText().length(), URLSpan.class);
        assertEquals(1, links.length);
        assertEquals("mailto:feedback@languagelu.example", links[0].getURL());
    }
}
