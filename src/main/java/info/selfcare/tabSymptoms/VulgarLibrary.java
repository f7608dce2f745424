/*
 * Normalizes the words of a symptom search. educate drops filler words through deart, replaces
 * each remaining word that exactly matches a key in the table built by the constructor, and
 * upper-cases the result, keeping the input order. deart compares in lower case, but the table
 * lookup is case-sensitive, so "Tummy" passes through as TUMMY while "tummy" becomes ABDOMINAL.
 */
package info.selfcare.tabSymptoms;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps slang and misspelled words to the terms used in the symptom search and drops filler words.
 */
public class VulgarLibrary {

    /**
     * Keys are lower-case slang or misspelled words, and values are the replacement terms; it is
     * filled once, in the constructor.
     */
    Map<String, String> replacements = null;

    public VulgarLibrary() {
        // Values are emitted as written apart from upper-casing, so the form chosen matters; for
        // example some words map to "vomit" and others to "vomiting", and some to "stools" and
        // others to "stool".
        replacements = new HashMap<String, String>();
        replacements.put("stomache", "stomach");
        replacements.put("stomack", "stomach");
        replacements.put("stumach", "stomach");

        replacements.put("tummy", "abdominal");
        replacements.put("gut", "abdominal");
        replacements.put("abs", "abdominal");
        replacements.put("guts", "abdominal");

        replacements.put("humped", "sex");
        replacements.put("fucked", "sex");
        replacements.put("fuck", "sex");
        replacements.put("hump", "sex");
        replacements.put("screwed", "sex");


        replacements.put("ass", "rectal");
        replacements.put("asshole", "anus");
        replacements.put("butt", "rectal");
        replacements.put("cornhole", "anus");
        replacements.put("cornchute", "rectal");

        replacements.put("pussy", "vagina");

        replacements.put("cunt", "vaginal");
        replacements.put("snatch", "vaginal");
        replacements.put("twat", "vaginal");
        replacements.put("muff", "vaginal");
        replacements.put("twat", "vaginal");

        replacements.put("hugging", "holding");

        replacements.put("hurt", "pain");
        replacements.put("hurts", "pain");
        replacements.put("hurty", "pain");
        replacements.put("ow", "pain");
        replacements.put("owie", "pain");
        replacements.put("ouch", "pain");

        replacements.put("fire", "burn");

        replacements.put("poop", "stools");
        replacements.put("shit", "stools");
        replacements.put("cock", "penis");
        replacements.put("dick", "penis");
        replacements.put("knocked", "pregnancy");
        replacements.put("preggers", "pregnancy");
        replacements.put("junk", "penis");

        replacements.put("puke", "vomit");
        replacements.put("upchuck", "vomit");
        replacements.put("barf", "vomit");
        replacements.put("barfed", "vomit");
        replacements.put("puked", "vomit");
        replacements.put("yellowed", "jaundice");
        replacements.put("pee", "urination");
        replacements.put("piss", "urination");
        replacements.put("tossed", "vomiting");
        replacements.put("hurl", "vomiting");
        replacements.put("hurled", "vomiting");
        replacements.put("toss", "vomiting");
        replacements.put("throw", "vomiting");
        replacements.put("threw", "vomiting");
        replacements.put("spew", "vomiting");
        replacements.put("spewed", "vomiting");
        replacements.put("busted", "broken");


        replacements.put("arse", "rectal");
        replacements.put("bum", "rectal");
        replacements.put("backside", "rectal");
        replacements.put("booty", "rectal");

        replacements.put("kisser", "mouth");
        replacements.put("goop", "pus");
        replacements.put("snot", "mucus");
        replacements.put("snotty", "mucus");
        replacements.put("snoty", "mucus");
        replacements.put("boogers", "mucus");
        replacements.put("booger", "mucus");
        replacements.put("boogey", "mucus");
        replacements.put("loogie", "mucus");
        replacements.put("lugie", "mucus");
        replacements.put("boger", "mucus");
        replacements.put("bogers", "mucus");

        replacements.put("crap", "stool");
        replacements.put("deuce", "stool");
        replacements.put("duce", "stool");
        replacements.put("poo", "stool");
        replacements.put("poopy", "stool");

        replacements.put("bled", "blood");

        // A replacement need not be a whole word: "choke" comes out as CHOK.
        replacements.put("choke", "chok");

    }


    public List<String> educate(List<String> questionWords) {
        // Sized for the input, though the result is shorter whenever filler or empty words are
        // dropped.
        List<String> terms = new ArrayList<String>(questionWords.size());

        for (String word : questionWords) {

            // remove articles
            word = deart(word);
            // Empty words, from filler or from empty input strings, are skipped; for example
            // ["my", "tummy", "hurts"] gives ["ABDOMINAL", "PAIN"].
            if (word.length() > 0) {
                // look for vulgarities
                if (replacements.containsKey(word)) {
                    word = replacements.get(word);
                }
                // set the whole word to upper case
                word = word.toUpperCase();

                // add it to the list
                terms.add(word);
            }
        }
        return terms;
    }

    /**
     * Returns "" for a filler word and the word itself otherwise; educate takes the empty result
     * as the signal to drop the word. A null word throws NullPointerException at toLowerCase.
     */
    public String deart(String word) {
        // compare in lower case, but return the word unchanged
        switch (word.toLowerCase()) {
            case "the":
            case "a":
            case "her":
            case "his":
            case "him":
            case "hers":
            case "to":
            case "by":
            case "for":
            case "over":
            case "up":
            case "in":
            case "around":
            case "on":
            case "i":
            case "if":
            case "me":
            case "my":
            case "mine":
            case "had":
            case "go":
            case "is":
            case "be":
            case "upon":
            case "ever":
            case "are":
            case "when":
            case "and":
            case "of":
            case "before":
            case "after":
            case "some":
            case "have":
            case "got":
            case "am":
                return "";
        }
        // Words that are not filler keep their original casing, which matters for the
        // case-sensitive table lookup that follows.
        return word;
    }
}
