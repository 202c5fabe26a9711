/*
 * Reads SGF records for one or more (file, start, count) ranges from asset files and returns them
 * as one list in range order. readLines loads a whole file, then pulls records one at a time
 * through SgfLineReader. It numbers the records from 1 and keeps those inside the range.
 * Parcelling writes and reads only the range array.
 */
package com.cydador.go.baodian.model;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import com.cydador.go.baodian.model.struct.NameAndRange;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import sgf.SgfLineReader;

/**
 * 按给定的文件名与范围，从 assets 中的 SGF 文件里截取棋谱。
 */
public class FilteredSGF implements Parcelable
{
    private NameAndRange[] ranges;
    /**
     * Asset subfolder: a range named x is read from SgfFiles/x.sgf.
     */
    public static String assetDir = "SgfFiles/";
    public static final Parcelable.Creator CREATOR = new FilteredSGFCreator();

    public FilteredSGF(NameAndRange... range)
    {
        this.ranges = range;
    }

    public ArrayList readLines(Resources res)
    {
        ArrayList lines = new ArrayList();

        try
        {
            for (NameAndRange nr : ranges)
            {
                StringBuilder sb = new StringBuilder();
                String fname = assetDir + nr.name + ".sgf";
                InputStream in = res.getAssets().open(fname);
                InputStreamReader reader = new InputStreamReader(in);
                char[] buf = new char[1024];
                int len = 0;

                // The whole file is buffered before any record is split from it.
                while ((len = reader.read(buf)) != -1)
                    sb.append(buf, 0, len);

                int offset = nr.start;
                // Example: start 3 and count 2 give last 4, so records 1 and 2 are skipped, 3 and
                // 4 are kept, and the loop stops after the fourth. A null record ends the loop
                // earlier.
                int last = nr.count + offset - 1;
                int number = 0;
                String record;

                // 棋谱序号从 1 开始，收集 offset 到 last 之间的棋谱
                do
                {
                    record = SgfLineReader.readLine(sb);
                    if (record == null)
                        break;

                    if (++number >= offset)
                        lines.add(record);
                } while (number != last);

                reader.close();
                in.close();
            }
        } catch (IOException e)
        {
            // An I/O failure is only logged. The records gathered so far are returned, and later
            // ranges are not read.
            e.printStackTrace();
        }

        return lines;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        // Must stay in step with the Parcel constructor, which rebuilds the array with
        // NameAndRange.CREATOR.
        out.writeTypedArray(ranges, flags);
    }

    protected FilteredSGF(Parcel in)
    {
        this.ranges = in.createTypedArray(NameAndRange.CREATOR);
    }

}
