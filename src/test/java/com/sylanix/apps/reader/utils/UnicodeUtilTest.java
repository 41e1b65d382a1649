/*
 * Checks unicode2tsc output char by char. It covers prefix vowel signs moved before their
 * consonant, split signs decomposed and placed around it, ligature and single-char forms, and text
 * with no TSCII form passed through.
 */
package com.sylanix.apps.reader.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UnicodeUtilTest {

	@Test
	public void prefixSignsGoBeforeTheirConsonant() {
		assertEquals("\u00a6\u00b8", UnicodeUtil.unicode2tsc("கெ"));
		assertEquals("\u00a7\u00ba", UnicodeUtil.unicode2tsc("சே"));
		assertEquals("\u00a8\u00be", UnicodeUtil.unicode2tsc("தை"));
		// ஜெயதேவர்
		assertEquals("\u00a6\u0083\u00c2\u00a7\u00be\u00c5\u00f7", UnicodeUtil.unicode2tsc("ஜெயதேவர்"));
	}

	@Test
	public void splitVowelSignsGoAroundTheirConsonant() {
		assertEquals("\u00a6\u00b8\u00a1", UnicodeUtil.unicode2tsc("கொ"));
		assertEquals("\u00a7\u00b8\u00a1", UnicodeUtil.unicode2tsc("கோ"));
		assertEquals("\u00a6\u00b8\u00aa", UnicodeUtil.unicode2tsc("கௌ"));
		// The same signs already decomposed give the same bytes.
		assertEquals("\u00a6\u00b8\u00a1", UnicodeUtil.unicode2tsc("\u0b95\u0bc6\u0bbe"));
	}

	@Test
	public void ligaturesVowelsAndOtherText() {
		// Six consonant and vowel-sign pairs, each becoming one ligature char, so twelve input
		// chars give six output chars.
		assertEquals("\u00cc\u00dc\u0099\u009b\u00db\u00eb", UnicodeUtil.unicode2tsc("குகூஙுஙூனுனூ"));
		assertEquals("\u00ca\u00cb\u00ec\u00fd\u008a", UnicodeUtil.unicode2tsc("டிடீக்ன்ஸ்"));
		// Grantha consonants have no u ligature; ஸ்ரீ has a byte of its own.
		assertEquals("\u0083\u00a4\u0082", UnicodeUtil.unicode2tsc("ஜுஸ்ரீ"));
		assertEquals("\u00ab\u00fe\u00b6\u00b7\u00b8\u00a2", UnicodeUtil.unicode2tsc("அஇஔஃகி"));
		// Latin letters, digits, spaces and punctuation have no entry in the table and come out
		// unchanged.
		assertEquals("Page 1, ok", UnicodeUtil.unicode2tsc("Page 1, ok"));
	}
}
