/*
 * Checks DataSource on the database that its first open seeds. It covers the seed of 100 rounds,
 * then creating, reading, updating and deleting a round, and that a transaction not marked
 * successful leaves no row. freshDatabase in setUp closes the shared connection, so each test
 * opens its own database.
 */
package com.melvetia.sound.memory.database;

import static com.melvetia.sound.memory.GameTestSupport.dataSource;
import static com.melvetia.sound.memory.GameTestSupport.freshDatabase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melvetia.sound.memory.content.DataObject;
import com.melvetia.sound.memory.content.RoundInfo;
import com.melvetia.sound.memory.content.RoundObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataSourceTest {

    @Before
    public void setUp() {
        freshDatabase();
    }

    @Test
    public void firstStartSeedsTenLevelsOfTenNewRoundsWithLongerMelodies() {
        // Sorted by level and then round, so index i is level i / 10 + 1 and round i % 10 + 1;
        // index 23 is level 3, round 4.
        List<DataObject> rounds = dataSource().getAllRecords("table_rounds", null, "level_num asc, round_num asc");

        assertEquals(100, rounds.size());
        for (int i = 0; i < 100; i++) {
            RoundObject round = (RoundObject) rounds.get(i);
            int level = i / 10 + 1;
            assertEquals(level, round.getLevelNum());
            assertEquals(i % 10 + 1, round.getRoundNum());
            assertFalse(round.isCompleted());
            int[] notes = new RoundInfo(round.getField(), round.getRoundNum()).arraySounds;
            // Melody length grows with level as level + 2: level 1 has 3 notes and level 10 has
            // 12.
            assertEquals(level + 2, notes.length);
            for (int note : notes) {
                assertTrue(note >= 1 && note <= 7);
            }
        }
    }

    @Test
    public void storesUpdatesFindsAndRemovesRounds() {
        DataSource dataSource = dataSource();
        RoundObject round = new RoundObject();
        round.setLevelNum(11);
        round.setField("[1,2,3]");
        // A new object has id 0, so this call inserts a row and returns the new row's id.
        long id = dataSource.createOrUpdateRecord(round);

        RoundObject stored = (RoundObject) dataSource.getRecordById("table_rounds", id);
        assertEquals(11, stored.getLevelNum());
        stored.setState(RoundObject.STATE_DONE);
        // stored now carries a non-zero id, so the same call updates that row and returns its id
        // instead of adding another row.
        assertEquals(id, dataSource.createOrUpdateRecord(stored));
        assertTrue(((RoundObject) dataSource.getRecordById("table_rounds", id)).isCompleted());
        // 101 is the 100 seeded rounds plus the one inserted here.
        assertEquals(101, dataSource.getAllRecords("table_rounds", null, null).size());

        dataSource.removeObject(stored);
        assertNull(dataSource.getRecordById("table_rounds", id));
        // An id with no row also gives null rather than throwing.
        assertNull(dataSource.getRecordById("table_rounds", 12345));
    }

    @Test
    public void transactionNotSetSuccessfulLeavesNoRow() {
        DataSource dataSource = dataSource();
        dataSource.beginTransaction();
        // The row is inserted inside the transaction, and endTransaction runs without marking it
        // successful. The insert is rolled back, so its id finds nothing and the count stays at
        // 100.
        long id = dataSource.createRecord(new RoundObject());
        dataSource.endTransaction();

        assertNull(dataSource.getRecordById("table_rounds", id));
        assertEquals(100, dataSource.getAllRecords("table_rounds", null, null).size());
    }
}
