/*
 * Guesses a word from the letters crossed in a swipe, using a dictionary the caller supplies.
 * suggest pairs the first letter with each later letter and keeps the pairs that start a
 * dictionary word ending in the last letter. extendCandidates then grows each prefix, level by
 * level, by any later letter that still starts some dictionary word. Prefixes that reach the last
 * swiped letter become candidates, best is read from them, and getCandidates returns them without
 * duplicates. best, letters and candidates are instance state that each suggest call replaces.
 */
package droid.photokeypad.myphotokeyboard;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class SwipeWordPredictor {
    public String best = "";
    public String[] words;
    String firstChar,lastChar;
    char[] letters;
    int index;
    ArrayList<String> candidates = new ArrayList<>();

    public SwipeWordPredictor(String[] words) {
        this.words = words;
        best = words[0];
    }

    private ArrayList<String> dictionary;

    private boolean isFullWord(char[] chars) {
        String str = "";
        boolean isfull = false;
        for (int i = 0, c = chars.length; i < c; i++) {
            str += chars[i];
        }
        for (String word : this.dictionary) {
            isfull = word.startsWith(str) && word.endsWith(lastChar);
            if (isfull)
                break;
        }

        return isfull;
    }


    private boolean hasPrefix(char[] chars, boolean checkFull) {
        String string = "";
        for (int i = 0, c = chars.length; i < c; i++) {
            string += chars[i];
        }
        boolean found = false;
        for (String word : this.dictionary) {
            found = word.startsWith(string);
            if (found)
                break;
        }
        return found;
    }

    /**
     * Each level holds prefixes one letter longer than the level before. Letters are only taken
     * after a prefix's lastIndex, so swipe order is kept. Example: with letters c,a,x,t and
     * dictionary [cat], the start ca extends to cat at index 3, which reaches the end and becomes
     * the candidate.
     */
    private void extendCandidates(ArrayList<LabelCode> startChars) {
        ArrayList<LabelCode> nextLevel = new ArrayList<>();
        for (LabelCode prefix : startChars) {

            // Only a prefix that ends at the last swiped letter is a finished candidate
            if (prefix.lastIndex + 1 == letters.length) {
                candidates.add(prefix.label);
                continue;
            }

            for (int i = prefix.lastIndex + 1; i < letters.length; i++) {
                String next = prefix.label + letters[i];
                if (hasPrefix(next.toCharArray(), false)) {
                    LabelCode nextLabelCode = new LabelCode(next, i);
                    nextLevel.add(nextLabelCode);
                }
            }
        }
        if (nextLevel.size() >= 1) {

            extendCandidates(nextLevel);
        } else {
            if (candidates.size() > 0) {
                // Candidates from deeper levels are added later, so the last one is among the
                // longest found.
                best = candidates.get(candidates.size() - 1);
            } else {
                // No prefix reached the last letter. The deepest level reached becomes the
                // candidate set, and its first label becomes best.
                best = startChars.get(0).label;
                for(LabelCode prefix:startChars){
                    candidates.add(prefix.label);
                }
            }
        }
    }

    /**
     * letters must be non-empty. With one letter no start is built and best is words[0].
     */
    public String suggest(ArrayList<String> dictionary, int _index, char[] letters) {
        this.letters = letters;
        this.dictionary = dictionary;
        firstChar = ""+letters[0];
        lastChar = ""+letters[letters.length-1];
        index = 1;
        best = words[0];
        ArrayList<LabelCode> startChars = new ArrayList<>();

        for (;index < letters.length; index++) {
            String s = firstChar + this.letters[index];
            if (isFullWord(s.toCharArray())) {
                if(!startChars.contains(firstChar + this.letters[index])) {
                    startChars.add(new LabelCode(firstChar + this.letters[index], index));
                }
            }
        }
        // When nothing matches, the fallback words[0] is returned.
        candidates.clear();
        if (startChars.size() > 0) {
            extendCandidates(startChars);
        }
        return best;
    }

    /**
     * Removes duplicates in place through a HashSet. The returned list is the shared candidates
     * list, and its order is not kept.
     */
    public ArrayList<String> getCandidates() {
        if(candidates!=null){
            Set<String> hashSet = new HashSet<>();
            hashSet.addAll(candidates);
            candidates.clear();
            candidates.addAll(hashSet);
            return candidates;
        }
        return candidates;
    }
}
