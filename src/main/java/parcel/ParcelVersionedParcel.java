/*
 * Reads and writes fields in an Android Parcel, where each field starts with a two-int header
 * holding its total size and its id. setOutputField writes a header and fills in the size of the
 * field before it. readField skips forward header by header until it reaches the wanted id.
 * createSubParcel opens a nested reader over the same Parcel.
 */
package parcel;

import android.os.Parcel;
import android.util.SparseIntArray;

import androidx.collection.f_2;

public final class ParcelVersionedParcel extends BaseParcel {

    // Start position of every field written so far, keyed by field id
    public final SparseIntArray fieldPositions = new SparseIntArray();

    public final Parcel parcel;

    public final int offset;

    public final int end;

    public final String prefix;

    public int currentField = -1;
    public int fieldId = -1;
    public int readPosition;

    public ParcelVersionedParcel(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new f_2(), new f_2(), new f_2());
    }

    @Override
    public final ParcelVersionedParcel createSubParcel() {
        Parcel parcel = this.parcel;
        int position = this.readPosition;
        // The end is the current readPosition, or the parent's end when nothing has been read yet
        // (readPosition still equals offset). The prefix grows by two spaces at each level of
        // nesting.
        return new ParcelVersionedParcel(parcel, parcel.dataPosition(), position == this.offset ? this.end : position,
                util.UrlBuilder.concat(new StringBuilder(), this.prefix, "  "), firstCache, secondCache, thirdCache);
    }

    @Override
    public final boolean readField(int id) {
        while (true) {
            int position = this.readPosition;
            if (position >= this.end) {
                return this.fieldId == id;
            }
            int current = this.fieldId;
            if (current == id) {
                return true;
            }
            // Ids are compared as decimal strings, not as numbers. With current 9 and wanted 10,
            // "9" sorts after "10", so the search stops; with current 10 and wanted 9, it keeps
            // scanning.
            if (String.valueOf(current).compareTo(String.valueOf(id)) > 0) {
                return false;
            }
            Parcel parcel = this.parcel;
            parcel.setDataPosition(this.readPosition);
            // Reading the header leaves the Parcel at the field's payload, ready for the caller
            // once the id matches.
            int size = parcel.readInt();
            this.fieldId = parcel.readInt();
            this.readPosition += size;
        }
    }

    @Override
    public final void setOutputField(int id) {
        int previous = this.currentField;
        Parcel parcel = this.parcel;
        if (previous >= 0) {
            int start = this.fieldPositions.get(previous);
            int dataPosition = parcel.dataPosition();
            parcel.setDataPosition(start);
            // The size includes the 8-byte header: a field starting at 100 whose next field begins
            // at 120 gets size 20, which readField adds to skip the whole field.
            parcel.writeInt(dataPosition - start);
            parcel.setDataPosition(dataPosition);
        }
        this.currentField = id;
        this.fieldPositions.put(id, parcel.dataPosition());
        // 0 is a placeholder size, filled in when the next setOutputField call starts a new field.
        parcel.writeInt(0);
        parcel.writeInt(id);
    }

    public ParcelVersionedParcel(Parcel parcel, int offset, int end, String prefix, f_2 firstCache, f_2 secondCache,
            f_2 thirdCache) {
        super(firstCache, secondCache, thirdCache);
        this.parcel = parcel;
        this.offset = offset;
        this.end = end;
        this.readPosition = offset;
        this.prefix = prefix;
    }
}
