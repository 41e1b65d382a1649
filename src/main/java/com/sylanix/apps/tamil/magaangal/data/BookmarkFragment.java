/*
 * Immutable record of one bookmarked page for the Bookmarks list. It holds the section and chapter
 * titles to show, the page text and number, and the reader settings saved with the page. It also
 * keeps the section and chapter ids needed to reopen that page. Every field is set once in the
 * constructor and only read afterwards.
 */
package com.sylanix.apps.tamil.magaangal.data;

/**
 * A bookmarked page as the Bookmarks page lists it: its section and chapter, the page's text and
 * index, and the reader's settings when it was bookmarked.
 */
public class BookmarkFragment {

	private final String sectionTitle;
	private final String chapterTitle;
	private final String pageContent;
	private final int pageNo;
	private final int fontSize;
	private final int fontFace;
	private final int readMode;
	private final int chapterId;
	private final int sectionId;

	/**
	 * The ids come last here, while the bookmark record ReaderActivity writes starts with section
	 * and chapter, so callers must match the arguments by meaning, not by position.
	 */
	public BookmarkFragment(String sectionTitle, String chapterTitle, String pageContent, int pageNo,
			int fontSize, int fontFace, int readMode, int chapterId, int sectionId) {
		this.sectionTitle = sectionTitle;
		this.chapterTitle = chapterTitle;
		this.pageContent = pageContent;
		this.pageNo = pageNo;
		this.fontSize = fontSize;
		this.fontFace = fontFace;
		this.readMode = readMode;
		this.chapterId = chapterId;
		this.sectionId = sectionId;
	}

	public String getSectionTitle() {
		return sectionTitle;
	}

	public String getChapterTitle() {
		return chapterTitle;
	}

	public String getPageContent() {
		return pageContent;
	}

	public int getPageNo() {
		return pageNo;
	}

	public int getFontSize() {
		return fontSize;
	}

	public int getFontFace() {
		return fontFace;
	}

	public int getReadMode() {
		return readMode;
	}

	public int getChapterId() {
		return chapterId;
	}

	public int getSectionId() {
		return sectionId;
	}
}
