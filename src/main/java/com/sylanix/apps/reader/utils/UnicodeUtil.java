package com.sylanix.apps.reader.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Converts Unicode Tamil to TSCII 1.7 for devices that cannot shape Tamil Unicode: one char per
 * TSCII byte (the char's value is the byte's value), which the bundled TSCu font draws.
 */
public class UnicodeUtil {

	// Consonants, then at the same index their TSCII letter, pulli, u and uu forms; the grantha
	// consonants at the end have no u or uu ligature and are followed by the sign instead.
	private static final String CONSONANTS = "கஙசஞடணதநபமயரலவழளறனஜஷஸஹ";
	/**
	 * Every table below follows CONSONANTS index by index, so an added or dropped char moves each
	 * later consonant onto another byte.
	 */
	private static final String LETTERS = "\u00b8\u00b9\u00ba\u00bb\u00bc\u00bd\u00be\u00bf\u00c0\u00c1\u00c2"
			+ "\u00c3\u00c4\u00c5\u00c6\u00c7\u00c8\u00c9\u0083\u0084\u0085\u0086";
	private static final String PULLI_FORMS = "\u00ec\u00ed\u00ee\u00ef\u00f0\u00f1\u00f2\u00f3\u00f4\u00f5\u00f6"
			+ "\u00f7\u00f8\u00f9\u00fa\u00fb\u00fc\u00fd\u0088\u0089\u008a\u008b";
	/**
	 * Only the first 18 consonants have u and uu entries, so the grantha consonants must stay at
	 * the end of CONSONANTS.
	 */
	private static final String U_FORMS = "\u00cc\u0099\u00cd\u009a\u00ce\u00cf\u00d0\u00d1\u00d2\u00d3\u00d4"
			+ "\u00d5\u00d6\u00d7\u00d8\u00d9\u00da\u00db";
	private static final String UU_FORMS = "\u00dc\u009b\u00dd\u009c\u00de\u00df\u00e0\u00e1\u00e2\u00e3\u00e4"
			+ "\u00e5\u00e6\u00e7\u00e8\u00e9\u00ea\u00eb";
	// Vowels, aytham and vowel signs, one TSCII byte each.
	private static final String SINGLES = "அஆஇஈஉஊஎஏஐஒஓஔஃாிீுூெேைௗ";
	private static final String SINGLE_BYTES = "\u00ab\u00ac\u00fe\u00ae\u00af\u00b0\u00b1\u00b2\u00b3\u00b4\u00b5"
			+ "\u00b6\u00b7\u00a1\u00a2\u00a3\u00a4\u00a5\u00a6\u00a7\u00a8\u00aa";
	// Signs that TSCII writes before their consonant.
	private static final String PREFIX_SIGNS = "ெேை";

	private static final Map<String, Character> TSC = new HashMap<String, Character>();

	static {
		for (int i = 0; i < CONSONANTS.length(); i++) {
			char consonant = CONSONANTS.charAt(i);
			TSC.put("" + consonant, LETTERS.charAt(i));
			TSC.put(consonant + "்", PULLI_FORMS.charAt(i));
			// Grantha consonants (index 18 on) get no u or uu key, so ஜு converts as the byte for
			// ஜ followed by the byte for the u sign.
			if (i < U_FORMS.length()) {
				TSC.put(consonant + "ு", U_FORMS.charAt(i));
				TSC.put(consonant + "ூ", UU_FORMS.charAt(i));
			}
		}
		for (int i = 0; i < SINGLES.length(); i++) {
			TSC.put("" + SINGLES.charAt(i), SINGLE_BYTES.charAt(i));
		}
		// ட with the i or ii sign has a single ligature byte; without these keys the pair would
		// come out as two bytes.
		TSC.put("டி", '\u00ca');
		TSC.put("டீ", '\u00cb');
		// This key is four chars (ஸ ் ர ீ), which sets the longest-match limit of 4 below.
		TSC.put("ஸ்ரீ", '\u0082');
	}

	public static String unicode2tsc(String text) {
		// The split vowel signs go around their consonant as Unicode decomposes them.
		text = text.replace("\u0bca", "\u0bc6\u0bbe").replace("\u0bcb", "\u0bc7\u0bbe").replace("\u0bcc", "\u0bc6\u0bd7");
		StringBuilder tsc = new StringBuilder();
		int i = 0;
		while (i < text.length()) {
			// A consonant followed by ெ, ே or ை is written sign first. Both chars are keys in TSC,
			// so nothing null is appended. For example, கொ is க ெ ா after the replace, which gives
			// the bytes for ெ, then க, then ா.
			if (i + 1 < text.length() && CONSONANTS.indexOf(text.charAt(i)) >= 0
					&& PREFIX_SIGNS.indexOf(text.charAt(i + 1)) >= 0) {
				tsc.append(TSC.get(text.substring(i + 1, i + 2))).append(TSC.get(text.substring(i, i + 1)));
				i += 2;
				continue;
			}
			// The longest sequence with a TSCII form wins; anything else stays as it is.
			int length = Math.min(4, text.length() - i);
			while (length > 1 && !TSC.containsKey(text.substring(i, i + length))) {
				length--;
			}
			Character converted = TSC.get(text.substring(i, i + length));
			// Reaching length 1 with no key means an unknown char, which is kept as it is.
			tsc.append(converted == null ? text.charAt(i) : converted);
			i += length;
		}
		return tsc.toString();
	}
}
