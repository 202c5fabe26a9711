/*
 * Reads an update description from an XML stream into an UpdateInfo by walking pull-parser events
 * and filling one field per recognised tag. Tags other than apk, version, info and important are
 * ignored, and a repeated tag overwrites the earlier value.
 */
package com.cydador.go.baodian.model;

import android.util.Xml;

import com.cydador.go.baodian.model.struct.UpdateInfo;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class UpdateInfoParser {
	public static UpdateInfo parse(InputStream inStream){  
		try{  		  
		    XmlPullParser parser=Xml.newPullParser();  
		    // The stream is decoded as UTF-8, whatever encoding the XML declares.
		    parser.setInput(inStream, "UTF-8");  
		    int type=parser.getEventType();  
		    UpdateInfo info=new UpdateInfo();  
		  
		    while(type!=XmlPullParser.END_DOCUMENT ){  
		        switch(type){  
		        	case XmlPullParser.START_TAG:  
		               if ("apk".equals(parser.getName())) {  
		                    info.setApkUrl(parser.nextText());  
		                } else if ("version".equals(parser.getName())) {  
		                    // Non-numeric version text throws NumberFormatException, which the
		                    // catch below turns into a null result.
		                    info.setVersionCode(Integer.parseInt(parser.nextText()));  
		                } else if ("info".equals(parser.getName())) {  
		                    info.setInfo(parser.nextText());  
		                } else if ("important".equals(parser.getName())) {  
		                	// Only the text "true", ignoring case, yields true; any other text,
		                	// including an empty element, yields false.
		                	info.setImportant(Boolean.parseBoolean(parser.nextText()));  
		                }  
					break; 
			}
		    type=parser.next(); 
	}  
		return info;
		}catch(Exception e){  
			e.printStackTrace();
		}
	return null; 
	}
}
