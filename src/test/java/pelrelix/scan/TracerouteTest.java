package pelrelix.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import pelrelix.Mediator;
import pelrelix.MediatorTest;

public class TracerouteTest {

    @Test
    public void traceOfLoopbackEndsFinishedWithOneLocatedHop() throws Exception {
        Mediator mediator = MediatorTest.withDatabase(new File("GeoLiteCity.dat").getAbsolutePath());
        Traceroute traceroute = Traceroute.trace("127.0.0.1", 5, 2, 1000, 60, mediator);
        assertTrue(traceroute.isFinished());
        assertEquals(1, traceroute.getReachedHosts().size());
        TracerouteHost host = (TracerouteHost) traceroute.getReachedHosts().get(0);
        assertEquals("127.0.0.1", host.getHostAddress());
        assertEquals(2, host.getSentPackets());
        assertEquals(0, host.getLostPackets());
        assertTrue(host.getMinTime() >= 0 && host.getMinTime() <= host.getMaxTime());
        assertEquals("Madrid", host.getLocation().city);
    }
}
