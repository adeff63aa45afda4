/*
 * Splits autocomplete input at spaces: a token runs from just after the last space before the
 * cursor to the end of the text, and a chosen completion ends with one space.
 */
package t2v.app.life.newsiri.browser;

import android.widget.MultiAutoCompleteTextView;

public class SpaceTokenizer implements MultiAutoCompleteTextView.Tokenizer {

	public int findTokenEnd(CharSequence text, int cursor) {
		return text.length();
	}

	public int findTokenStart(CharSequence text, int cursor) {

		int i = cursor;

		// For "ab cd" with the cursor at 5, this walks back to 3, the index just after the space.
		while ( (i > 0) && (text.charAt(i - 1) != ' ') )
			i--;
		while ( (i < cursor) && (text.charAt(i) == ' ') )
			i++;

		return i;
	}

	public CharSequence terminateToken(CharSequence text) {
		CharSequence myText;
		if (text.charAt(text.length() - 1) == ' ') {
			myText = text;
		} else {
			myText = text + " ";
		}

		return myText;
	}
}
