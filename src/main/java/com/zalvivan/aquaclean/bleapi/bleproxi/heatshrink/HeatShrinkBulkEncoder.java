/*
 * Compresses a whole byte array in one call by driving a HeatShrinkEncoder through sink, poll and
 * finish steps. compressData passes the input in chunks of 1 << window bytes to encoder_sink_read.
 * That method sinks each chunk, drains all pending output into a growing list, and on an empty
 * chunk asks the encoder to finish. compressData stops once the finish step reports done, then
 * copies the list into a byte array.
 */
package com.zalvivan.aquaclean.bleapi.bleproxi.heatshrink;

import com.zalvivan.aquaclean.bleapi.bleproxi.heatshrink.utils.IntegerHolder;

import java.util.ArrayList;
import java.util.Arrays;

public class HeatShrinkBulkEncoder
{
    private static final int TMP_BUF_SIZE = 4096;

    public static byte[] compressData(byte [] data, short window, short lookahead) throws Exception
    {
        HeatShrinkEncoder encoder = new HeatShrinkEncoder(window, lookahead);
        ArrayList<Byte> temp = new ArrayList<>();
        int offset = 0;
        int src_len = (1 << window);
        // Once offset reaches the end, current_len becomes 0 and an empty chunk is passed. That
        // call runs the finish step and is repeated until it returns true. Empty input goes
        // straight to this path.
        for (;;)
        {
            int current_len = src_len;

            if ((offset + src_len) > data.length)
            {
                current_len = data.length - offset;
            }

            if (encoder_sink_read(temp, encoder, Arrays.copyOfRange(data, offset, offset + current_len)) == true)
            {
                break;
            }

            offset += current_len;
        }

        int i=0;
        byte[] compressedData = new byte[temp.size()];
        for (byte b : temp)
        {
            compressedData[i++] = b;
        }

        return compressedData;
    }

    private static boolean encoder_sink_read(ArrayList<Byte> dst, HeatShrinkEncoder encoder, byte[] source) throws Exception
    {
        byte tmp [] = new byte[TMP_BUF_SIZE];
        Arrays.fill(tmp, (byte) 0);

        IntegerHolder poll_sz = new IntegerHolder(0);
        IntegerHolder sink_sz = new IntegerHolder(0);

        int src_cnt = 0;

        for (;;)
        {
            if (source.length > 0)
            {
                // Offers the remainder from src_cnt on each pass. sink_sz reports how many bytes
                // were taken, and the outer loop repeats until the whole chunk is consumed.
                if (encoder.sink(Arrays.copyOfRange(source, src_cnt, source.length), sink_sz).getIntVal() < 0)
                {
                    throw new Exception("sink");
                }

                src_cnt += sink_sz.getValue();
            }

            while (true)
            {
                HeatShrinkEncoder.HSE_poll_res res = encoder.poll(tmp, poll_sz);

                if (res.getIntVal() < 0)
                {
                    throw new Exception("poll");
                }

                for (int i=0; i<poll_sz.getValue(); i++)
                {
                    dst.add(tmp[i]);
                }

                // Polling repeats while the encoder reports more output pending, so its output is
                // drained before more input is sunk.
                if (res != HeatShrinkEncoder.HSE_poll_res.HSER_POLL_MORE)
                    break;
            }

            if ((poll_sz.getValue() == 0) && (source.length == 0))
            {
                // All data has been grabbed and output, let's finish-up
                HeatShrinkEncoder.HSE_finish_res res = encoder.finish();
                if (res.getIntVal() < 0)
                {
                    throw new Exception("finish");
                }
                else if (res == HeatShrinkEncoder.HSE_finish_res.HSER_FINISH_DONE)
                {
                    return true;
                }
            }

            if (src_cnt >= source.length)
                break;
        }

        return false;
    }

}
