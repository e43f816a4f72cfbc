/*
 * Keeps complete received lines in a queue and the partial current line in a growable 16384-char
 * array; ready flags that lines are waiting.
 */
package app.chart;

import java.util.LinkedList;

public final class LineBuffer {
	
	static String EMPTY_STRING = "";

	LinkedList lines;
	boolean ready;
	char[] chars;
	int length;
	
	public LineBuffer() {
		this.lines = new LinkedList();
		this.ready = false;
		this.chars = new char[16384];
	}

	public final boolean hasLines() {
		return (lines.size()>0);
	}
}
