package com.raltevan.tools;

/**
 * Toolkit class.
 */

public class StringUtils {
	
	
	/*
     * Checks whether the letters of the query appear in the text in sequence. Characters of the text
     * are skipped until the first letter of the query matches; after that every following letter
     * must match consecutively.
     *
     * @param txt - text to search in
     * @param query - query string
     * @return true if the whole query was matched
     */
    public static boolean isFuzzyPrefixMatch(String txt, String query) {
        // Null input never matches. An empty query matches any non-null text.
        if (txt == null || query == null) return false;
        
        // Not possible for match
        if (query.length() > txt.length()) return false;

        int matchCounter = 0;

        // After the first match, a mismatch ends the search. So "xabc" matches "ab", but "axb"
        // does not.
        for(int indx = 0; indx < txt.length() && matchCounter < query.length(); indx++) {
            if (query.charAt(matchCounter) == txt.charAt(indx)) {
                matchCounter +=1;
            } else {
                if (matchCounter>0) break; // End if sequence match failed
            }
        }
        
        if (matchCounter == query.length()) return true;

        return false;

    }

}
