/*
 * Holds one dictionary row as a word and its meaning. fromCursor reads positions 0 to 2 of the
 * current row, which match the _id column and the two language columns that
 * DatabaseHelper.getDictionary and searchDictionary select.
 */
package app.data;

import android.content.Context;
import android.database.Cursor;

// ---- Value object holding one row read from the database --- //
public class DictionaryEntry
{
    private Integer rowId;
    private String word;
    private String meaning;
    private Context context;

    public DictionaryEntry(Context context)
    {
        this.context = context;
    }

    // --- Cursor mapping methods --- //

    static public DictionaryEntry fromCursor(Context context, Cursor cursor)
    {
        // The cursor must already sit on a row. word comes from the source-language column and
        // meaning from the target one.
        DictionaryEntry entry = new DictionaryEntry(context);

        // Data
        entry.setRowId(cursor.getInt(0));
        entry.setWord(cursor.getString(1));
        entry.setMeaning(cursor.getString(2));

        return entry;
    }

    // --- Getters and setters --- //

    public String getWord()
    {
        return word;
    }

    public String getMeaning()
    {
        return meaning;
    }

    public void setRowId(Integer rowId)
    {
        this.rowId = rowId;
    }

    public void setWord(String word)
    {
        this.word = word;
    }

    public void setMeaning(String meaning)
    {
        this.meaning = meaning;
    }
}
