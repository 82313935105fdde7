/*
 * Produces canned JSON messages that mimic a recognition server: one fixed started message, and
 * result messages whose text grows by slices of a sample sentence. The counters and accumulated
 * text are static and shared by every caller. buildStartedMessage resets them, so each session
 * should begin with it before any buildResultMessage call.
 */
package com.vivo.speechsdk.module.net.websocket.fake;

import java.util.Random;

public class FakeResponses {

    private static final String STARTED_JSON =
            "{" +
                    "\"sid\":\"6a7607aa-da57-4f53-b7a2-cbfbc0551152@started\"," +
                    "\"action\":\"started\"," +
                    "\"request_id\":\"0\"," +
                    "\"code\":0," +
                    "\"desc\":\"success\"," +
                    "\"data\":\"\"" +
                    "}";

    /**
     * The placeholders are filled by plain string replace, and INDEX and RESULT_ID receive the
     * same number.
     */
    private static final String RESULT_TEMPLATE =
            "{" +
                    "\"sid\":\"6a7607aa-da57-4f53-b7a2-cbfbc0551152@INDEX\","
                    + "\"is_finish\":false,"
                    + "\"data\":"
                    + "{\"result_id\":RESULT_ID,"
                    + "\"reformation\":1,"
                    + "\"is_last\":ISLAST,"
                    + "\"text\":\"TEXT\""
                    + "},"
                    + "\"action\":\"result\","
                    + "\"request_id\":\"0\","
                    + "\"code\":0,"
                    + "\"desc\":\"success\","
                    + "\"type\":\"asr\""
                    + "}";

    private static Random random = new Random();

    private static final String SAMPLE_TEXT = "今天天气怎么样？";
    private static int textOffset = 0;
    private static int resultIndex = 10;
    private static String resultText= "";

    public static String buildStartedMessage() {
        // reset
        resultIndex = 10;
        resultText= "";
        textOffset = 0;
        return STARTED_JSON;
    }

    public static String buildResultMessage(int index, boolean isLast) {
        // Adds 0 to 19, so the id never decreases and repeats when 0 is drawn.
        int i = random.nextInt(20);
        resultIndex += i;
        int sampleTextOffset = textOffset + index;
        // Wraps around the sample. With its 8 characters, offset 7 and index 2 give 9, so
        // substring(7, 8) is appended, the offset resets to 0 and index becomes 1. The accumulated
        // text therefore starts repeating the sentence.
        if (sampleTextOffset >= SAMPLE_TEXT.length()) {
            resultText +=  SAMPLE_TEXT.substring(textOffset, SAMPLE_TEXT.length());
            textOffset = 0;
            index = sampleTextOffset - SAMPLE_TEXT.length();
        }

        resultText += SAMPLE_TEXT.substring(textOffset, textOffset+index);
        textOffset += index;

        String s = RESULT_TEMPLATE.replace("INDEX", String.valueOf(resultIndex))
                .replace("RESULT_ID", String.valueOf(resultIndex))
                .replace("ISLAST", String.valueOf(isLast))
                .replace("TEXT",  resultText);
        return s;
    }

}
