/*
 * Feeds Bookxml_parse one-page books made by page, which puts the given lines at page 0. It checks
 * four per-page outputs: timing tokens, the lit and unlit halves of each line pair for word
 * highlighting, each pair's full text, and the word count of each pair.
 */
package com.syveren.library;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BookxmlParseTest {

	static HashMap<Integer, ArrayList<String>> page(String... lines) {
		HashMap<Integer, ArrayList<String>> book = new HashMap<Integer, ArrayList<String>>();
		book.put(0, new ArrayList<String>(Arrays.asList(lines)));
		return book;
	}

	@Test
	public void timingTokensTakeCommasBracketsAndUnitsAndLoseRepeats() {
		// Commas act as decimal points, brackets and s or sec units are dropped, and the repeated
		// 0.5 comes out once, giving 0, 0.5, 1, 2.25, 3.
		assertEquals(Arrays.asList(0f, 0.5f, 1f, 2.25f, 3f),
				Bookxml_parse.getOnePageTime(page("0.5  0,0 [1,0]", "[2,25] 0.5s 3sec"), 0));
	}

	@Test
	public void onePageStorySplitsEachLinePairAtEveryWord() {
		HashMap<String, ArrayList<String>> all =
				Bookxml_parse.getOnePageStory(page("Once upon", "a time", "a fox", "ran"), 0);
		// Lines go in pairs joined by <br>. Entry k of fir is the part lit after k+1 words, and
		// entry k of sec is the part still unlit; each pair starts over.
		assertEquals(Arrays.asList("Once ", "Once upon ", "Once upon <br>a ", "Once upon <br>a time ",
				"a ", "a fox ", "a fox <br>ran "), all.get("fir"));
		assertEquals(Arrays.asList(" upon <br>a time ", " <br>a time ", " time ", " ",
				" fox <br>ran ", " <br>ran ", " "), all.get("sec"));
	}

	@Test
	public void fullPageStoryAndTicksGoByLinePairs() {
		HashMap<Integer, ArrayList<String>> book = page("a b c", "d e@f g", "... h i");
		assertEquals(Arrays.asList("a b c <br>d ef g", "... h i <br>"),
				Bookxml_parse.getOneFullPageStory(book, 0));
		// The @ is dropped from the text. The first pair counts 7 words; the second counts 2,
		// since "..." is not a word.
		assertEquals(Arrays.asList(7, 2), Bookxml_parse.getOnePageTicks(book, 0));
	}
}
