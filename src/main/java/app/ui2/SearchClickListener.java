/*
 * One click listener serves several SearchActivity controls, and the mode fixed in the constructor
 * chooses the action. The actions are editing the query text in place, clearing it, closing the
 * screen, starting voice search, showing the keyboard, or toggling arabicMode and refreshing the
 * key labels. Edits go straight to queryInput's Editable, so its cursor and selection decide where
 * text is removed or inserted.
 */
package app.ui2;

import android.view.View;

import com.syrerix.code.SearchActivity;

public final class SearchClickListener implements View.OnClickListener {
    public final SearchActivity activity;
    public final int mode;

    public SearchClickListener(SearchActivity searchActivity, int i) {
        this.mode = i;
        this.activity = searchActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // Backspace: removes the character before the cursor or the selected text.
                int length = this.activity.queryInput.getText().length();
                if (length > 0) {
                    int selectionStart = this.activity.queryInput.getSelectionStart();
                    int selectionEnd = this.activity.queryInput.getSelectionEnd();
                    // With the cursor collapsed at 3, this deletes the character at index 2.
                    if (selectionStart > 0 && selectionStart == selectionEnd) {
                        this.activity.queryInput.getText().delete(selectionStart - 1, selectionStart);
                        return;
                    }
                    if (selectionStart >= 0 && selectionEnd > selectionStart) {
                        this.activity.queryInput.getText().delete(selectionStart, selectionEnd);
                        return;
                    } else {
                        // A cursor at 0, or no selection at all (-1), lands here. It deletes the
                        // last character instead, so "abc" becomes "ab".
                        this.activity.queryInput.getText().delete(length - 1, length);
                        return;
                    }
                }
                return;
            // Mode 1 clears the text but leaves clearButton's visibility unchanged, unlike mode 6.
            case 1:
                this.activity.queryInput.setText("");
                this.activity.showEmptyState();
                return;
            case 2:
                this.activity.finish();
                return;
            case 3:
                SearchActivity.startVoiceSearch(this.activity);
                return;
            // Modes 4 and 5 share one action: focus the query field, then show the keyboard.
            case 4:
            case 5:
                this.activity.queryInput.requestFocus();
                this.activity.showKeyboard();
                return;
            case 6:
                this.activity.queryInput.setText("");
                this.activity.clearButton.setVisibility(View.GONE);
                this.activity.showEmptyState();
                return;
            case 7:
                String[] strArr = SearchActivity.latinKeys;
                this.activity.showKeyboard();
                return;
            case 8:
                this.activity.arabicMode = !this.activity.arabicMode;
                this.activity.refreshKeyLabels();
                return;
            default:
                // Space key: replaces the selection or inserts at the cursor.
                int selectionStart2 = this.activity.queryInput.getSelectionStart();
                int selectionEnd2 = this.activity.queryInput.getSelectionEnd();
                // getSelectionStart returns -1 when the field has no selection, and then the space
                // is appended at the end.
                if (selectionStart2 >= 0 && selectionEnd2 >= selectionStart2) {
                    this.activity.queryInput.getText().replace(selectionStart2, selectionEnd2, " ");
                    return;
                } else {
                    this.activity.queryInput.append(" ");
                    return;
                }
        }
    }
}
