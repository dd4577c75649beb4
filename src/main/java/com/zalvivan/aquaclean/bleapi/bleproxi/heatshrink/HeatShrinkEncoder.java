/*
 * Compresses a whole firmware image in one pass with a brute-force LZSS search, then hands the
 * packed bits out in chunks of the caller's size. Calls must go sink, any number of times, then
 * finish, then poll until it reports EMPTY. Input sunk after the first finish is ignored, because
 * encode runs only once. The output array and outputPos are the state that poll and finish share:
 * finish reports MORE until poll has moved outputPos to the end.
 */
package com.zalvivan.aquaclean.bleapi.bleproxi.heatshrink;

import com.zalvivan.aquaclean.bleapi.bleproxi.heatshrink.utils.IntegerHolder;

import java.io.ByteArrayOutputStream;

/**
 * LZSS encoder for the heatshrink bit stream the appliance decodes. Each token starts with a tag
 * bit: 1 is followed by an 8-bit literal, 0 by (distance - 1) in window bits and (length - 1) in
 * lookahead bits. Bits are packed most significant first and the last byte is zero-padded.
 * sink gathers the input, finish encodes it, and poll hands the output out.
 */
public class HeatShrinkEncoder
{
    public enum HSE_sink_res
    {
        HSER_SINK_OK(0);

        private final int intVal;
        HSE_sink_res(int intVal) { this.intVal = intVal; }
        public int getIntVal() { return intVal; }
    }

    public enum HSE_poll_res
    {
        HSER_POLL_EMPTY(0),
        HSER_POLL_MORE(1);

        private final int intVal;
        HSE_poll_res(int intVal) { this.intVal = intVal; }
        public int getIntVal() { return intVal; }
    }

    public enum HSE_finish_res
    {
        HSER_FINISH_DONE(0),
        HSER_FINISH_MORE(1);

        private final int intVal;
        HSE_finish_res(int intVal) { this.intVal = intVal; }
        public int getIntVal() { return intVal; }
    }

    /**
     * A back-reference costs 1 + window + lookahead bits (13 for 8 and 4), two literals 18, so
     * matches start at two bytes.
     */
    private static final int MIN_MATCH_LEN = 2;

    /**
     * Bits per distance field; the window is 1 << windowBits bytes, so 256 for 8.
     */
    private final int windowBits;
    /**
     * Bits per length field; matches are capped at 1 << lookaheadBits bytes, so 16 for 4.
     */
    private final int lookaheadBits;
    private final ByteArrayOutputStream input = new ByteArrayOutputStream();
    private final ByteArrayOutputStream encoded = new ByteArrayOutputStream();
    /**
     * Collects the bits of the byte being built, most significant first; bitCount says how many of
     * its 8 bits are filled, and it is always 0 to 7 between putBits calls.
     */
    private int bitBuffer;
    private int bitCount;
    /**
     * Null until finish has run; once it is non-null the input counts as encoded.
     */
    private byte[] output;
    private int outputPos;

    public HeatShrinkEncoder(int windowBits, int lookaheadBits)
    {
        this.windowBits = windowBits;
        this.lookaheadBits = lookaheadBits;
    }

    /**
     * Takes the whole array every time and reports its full length as consumed, so a caller never
     * has a remainder to resubmit.
     */
    public HSE_sink_res sink(byte[] data, IntegerHolder sinkSize)
    {
        input.write(data, 0, data.length);
        sinkSize.setValue(data.length);
        return HSE_sink_res.HSER_SINK_OK;
    }

    /**
     * Copies as much pending output as fits into out. MORE means output is still waiting.
     */
    public HSE_poll_res poll(byte[] out, IntegerHolder outputSize)
    {
        // With nothing encoded yet n is 0, and an empty out moves nothing either.
        int n = (output == null) ? 0 : Math.min(out.length, output.length - outputPos);
        if (n > 0)
        {
            System.arraycopy(output, outputPos, out, 0, n);
            outputPos += n;
        }
        outputSize.setValue(n);
        // Example: 300 encoded bytes polled into a 256-byte out give 256 and MORE, and the next
        // call gives 44 and EMPTY.
        return (output != null && outputPos < output.length) ? HSE_poll_res.HSER_POLL_MORE : HSE_poll_res.HSER_POLL_EMPTY;
    }

    /**
     * Encodes all input on the first call. DONE once every output byte has been polled.
     */
    public HSE_finish_res finish()
    {
        if (output == null)
        {
            // Later sink calls change nothing here, because this branch runs only once.
            output = encode(input.toByteArray());
        }
        return (outputPos < output.length) ? HSE_finish_res.HSER_FINISH_MORE : HSE_finish_res.HSER_FINISH_DONE;
    }

    /**
     * Greedy search: at each position it tries every distance back into the window and keeps the
     * longest match. On a tie the smallest distance wins, because only a strictly longer match
     * replaces it. It then emits either a back-reference or one literal. The cost is up to data
     * length times window times maxLen comparisons, but no index is needed.
     */
    private byte[] encode(byte[] data)
    {
        int window = 1 << windowBits;
        int maxLen = 1 << lookaheadBits;
        int pos = 0;
        while (pos < data.length)
        {
            int bestLen = 0;
            int bestDist = 0;
            // Distances start at 1 and never exceed pos, so pos + len - dist never reads before
            // index 0.
            for (int dist = 1; dist <= Math.min(pos, window); dist++)
            {
                int len = 0;
                // A match may run past pos over bytes it is itself copying, as LZSS allows. For
                // "aaaa", position 1 with distance 1 matches all 3 remaining bytes.
                while (len < maxLen && pos + len < data.length && data[pos + len - dist] == data[pos + len])
                {
                    len++;
                }
                if (len > bestLen)
                {
                    bestLen = len;
                    bestDist = dist;
                }
            }
            if (bestLen >= MIN_MATCH_LEN)
            {
                putBits(HeatShrinkCommon.HEATSHRINK_BACKREF_MARKER, 1);
                // Both fields store the value minus one, so distances 1 to 256 and lengths 1 to 16
                // fit in 8 and 4 bits; a full 16-byte match is written as 15.
                putBits(bestDist - 1, windowBits);
                putBits(bestLen - 1, lookaheadBits);
                pos += bestLen;
            }
            else
            {
                putBits(HeatShrinkCommon.HEATSHRINK_LITERAL_MARKER, 1);
                putBits(data[pos] & 0xff, 8);
                pos++;
            }
        }
        if (bitCount > 0)
        {
            // Zero bits complete the last byte, so a decoder has to stop by output size rather
            // than at the end of the input.
            putBits(0, 8 - bitCount);
        }
        return encoded.toByteArray();
    }

    /**
     * Appends the low count bits of value, highest first, and flushes each completed byte to
     * encoded; bits of value above count are ignored.
     */
    private void putBits(int value, int count)
    {
        for (int i = count - 1; i >= 0; i--)
        {
            bitBuffer = (bitBuffer << 1) | ((value >> i) & 1);
            if (++bitCount == 8)
            {
                encoded.write(bitBuffer);
                bitBuffer = 0;
                bitCount = 0;
            }
        }
    }
}
