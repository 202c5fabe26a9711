/*
 * Looks up problem-set layout in the problem_setting XML resource. A stage number is first mapped
 * to an XML tag name: stage 0 comes from a string, and the other stages come from a tag array. The
 * reader then walks the XML and finds that tag. It either matches a child element to a section and
 * sub-section to get its file, start and count, or collects every child's attributes to count the
 * stage's entries. Section, SlotStore and FilteredSGF use these results for navigation, slot
 * counts and SGF loading.
 */
package com.cydador.go.baodian.model;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import com.cydador.go.baodian.content.controller.ResourceConfig;
import com.cydador.go.baodian.model.struct.NameAndRange;
import com.cydador.go.baodian.shengduan1.R;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SectionRangeReader {
    public static SectionRangeReader INSTANCE = new SectionRangeReader();

    private SectionRangeReader() {
    }

    public NameAndRange getRange(Context context, Section section) {
        return this.findRange(context.getResources(), section);
    }

    // 在 problem_setting.xml 中查找该小节对应的文件与题目范围
    private NameAndRange findRange(Resources res, Section section) {
        String tag;
        // Stage 0 uses its own tag, and stage n uses entry n-1 of the series array.
        if (section.stage == 0) {
            tag = res.getString(R.string.stage_tag);
        } else {
            String[] tags = res.getStringArray(R.array.stage_series_tag);
            // When the array resolves empty, an array named stage_series_tag with the
            // ResourceConfig suffix appended is looked up in the same package instead.
            if (tags.length == 0) {
                int id = res.getIdentifier("stage_series_tag" + ResourceConfig.suffix, "array",
                        res.getResourcePackageName(R.array.stage_series_tag));

                tags = res.getStringArray(id);
            }
            tag = tags[section.stage - 1];
        }

        try (XmlResourceParser parser = res.getXml(R.xml.problem_setting)) {
            int event = parser.getEventType();

            boolean stageHit = false;
            while (true) {
                if (event == XmlPullParser.END_DOCUMENT) {
                    break;
                }
                if (event == XmlPullParser.START_TAG) {
                    if (parser.getName().equals(tag)) {
                        // Child elements are only matched after the stage's start tag has been
                        // seen.
                        stageHit = true;
                        event = parser.next();
                        continue;
                    } else if (stageHit &&
                            parser.getAttributeIntValue(0, 0) == section.section &&
                            parser.getAttributeIntValue(1, 0) == section.subSection) {
                        // Attributes are read by position: index 0 must hold the section, 1 the
                        // sub-section, 2 the count and 4 the start, while the file is read by the
                        // attribute name File. Missing positions read as 0.
                        int count = parser.getAttributeIntValue(2, 0);
                        String file = parser.getAttributeValue(null, "File");
                        int from = parser.getAttributeIntValue(4, 0);
                        return new NameAndRange(file, from, count);
                    }
                } else {
                    if (event == XmlPullParser.END_TAG &&
                            parser.getName().equals(tag)) {
                        // Leaving the stage's element without a match gives an empty range with no
                        // file name and count 0.
                        return new NameAndRange("", 0, 0);
                    }
                }

                event = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when the stage tag never appears or parsing throws.
        return null;
    }

    public int getSectionLength(Resources res, Section section) {
        NameAndRange range = this.findRange(res, section);
        return range.count;
    }

    public int getProblemCount(Resources res, int stage) {
        String tag;
        if (stage == 0) {
            tag = res.getString(R.string.stage_tag);
        } else {
            String[] tags = res.getStringArray(R.array.stage_series_tag);
            if (tags.length == 0) {
                int id = res.getIdentifier("stage_series_tag" + ResourceConfig.suffix, "array",
                        res.getResourcePackageName(R.array.stage_series_tag));

                tags = res.getStringArray(id);
            }
            tag = tags[stage - 1];
        }

        // A stage's problem count is the number of elements nested under its tag.
        return readSectionEntries(res, tag).size();
    }

    /**
     * Returns one attribute-name-to-value map for each element nested under the first element with
     * the given name, in document order. It returns null if that element is absent or parsing
     * throws.
     */
    public static ArrayList readSectionEntries(Resources res, String name) {
        ArrayList list;

        try (XmlResourceParser parser = res.getXml(R.xml.problem_setting)) {
            int event = parser.getEventType();
            list = null;

            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    if (parser.getName().equals(name)) {
                        list = new ArrayList();
                        event = parser.next();
                        continue;
                    }
                    if (list != null) {
                        Map item = new HashMap();

                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            String key = parser.getAttributeName(i);
                            String value = parser.getAttributeValue(i);
                            item.put(key, value);
                        }

                        list.add(item);
                    }
                } else if (event == XmlPullParser.END_TAG && parser.getName().equals(name) && list != null) {
                    return list;
                }

                event = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }

        return list;
    }
}
