/*
 * Reads a payment result XML string into a PayResult. The text is encoded with the given charset
 * and fed to a pull parser. The parser walks start tags until it meets umspay, then reads the text
 * of each later element and stores merchantOrderId, respCode and respDesc. Unknown tags are
 * ignored. A parse or encoding error is printed and the entity is returned with whatever fields
 * were already filled.
 */
package com.bm.leju.util;

import android.util.Xml;

import com.bm.leju.entity.PayResult;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XMLtoJsonUtil {
    /**
     * xml数据解析为PayResult
     *
     * @param content 要转换的xml格式的数据
     * @param charest 转码规则
     *
     * @return PayResult实体类对象
     */
    public static PayResult XMLtoJson(String content, String charest) {
        boolean isHas = false;
        PayResult resEntity = new PayResult();
        InputStream is;
        try {
            is = new ByteArrayInputStream(content.trim().getBytes(charest));

            XmlPullParser parser;

            parser = Xml.newPullParser();
            parser.setInput(is, charest);
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        if (isHas) {
                            // nextText leaves the parser on this element's END_TAG, where getName
                            // still gives its name; an element with child tags makes it throw.
                            String result = parser.nextText();
                            if ("merchantOrderId".equals(parser.getName())) {
                                resEntity.merchantOrderId = result;
                            }
                            if ("respCode".equals(parser.getName())) {
                                resEntity.respCode = result;
                            }
                            if ("respDesc".equals(parser.getName())) {
                                resEntity.respDesc = result;
                            }
                        }
                        // Checked after the read, so umspay itself is never read as text. The flag
                        // is never reset, so tags after umspay are read too. For example, umspay
                        // containing respCode with text X sets respCode to X.
                        if ("umspay".equals(parser.getName())) { // umspay是结果节点的父节点
                            isHas = true;
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = parser.next();
            }
            return resEntity;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an exception; fields set before the failure are kept.
        return resEntity;
    }

}
