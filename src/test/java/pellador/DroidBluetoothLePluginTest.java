package pellador;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import mono.android.Runtime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DroidBluetoothLePluginTest {
    @Test
    public void probe() {
        DroidBluetoothLePlugin plugin = new DroidBluetoothLePlugin();
        Runtime.calls.clear();
        byte[] rec = {1, 2};
        plugin.onDeviceScan("n", "a", -40, rec);
        plugin.didWriteBytesOfTotal(3, 4);
        assertEquals(2, Runtime.calls.size());
        assertEquals("n_onDeviceScan", Runtime.calls.get(0).method);
        assertSame(plugin, Runtime.calls.get(0).peer);
        assertEquals(-40, Runtime.calls.get(0).args[2]);
        assertSame(rec, Runtime.calls.get(0).args[3]);
        assertArrayEquals(new Object[]{3, 4}, Runtime.calls.get(1).args);
    }
}
