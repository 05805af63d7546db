/*
 * Runs the repository targets of repository.xml against fresh server and work folders. It checks
 * the printed XML history, tree listings, label contents, transaction details and refusal
 * messages. Most checks pick out the single line holding a set of attribute fragments, or count
 * elements within one identifier's section. That way, a fragment appearing on a second line fails
 * the test instead of passing unnoticed.
 */
package com.norlalix.ant.tasks;

import static org.junit.Assert.*;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.BuildFileRule;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class RepositoryTasksTest
{
	@Rule public final BuildFileRule build = new BuildFileRule();
	@Rule public final TemporaryFolder tmp = new TemporaryFolder();

	@Before public void setUp() throws Exception
	{
		build.configureProject("src/test/resources/repository.xml");
		build.getProject().setProperty("server", tmp.newFolder("server").getPath());
		build.getProject().setProperty("work", tmp.newFolder("work").getPath());
	}

	/** The report section written with that identifier. */
	private String section(String id)
	{
		String out = build.getOutput();
		int at = out.indexOf("identifier=\"" + id + "\"");
		assertTrue(id + " in " + out, at >= 0);
		// Searching from at + 1 skips this section's own attribute, so the section runs to the
		// next identifier or to the end of the output.
		int next = out.indexOf("identifier=\"", at + 1);
		return out.substring(at, next < 0 ? out.length() : next);
	}

	/** The one line of the text that holds each of the parts. */
	private static String line(String text, String... parts)
	{
		String found = null;
		for (String l : text.split("\n"))
		{
			boolean all = true;
			for (String p : parts)
			{
				all &= l.contains(p);
			}
			if (all)
			{
				// A second matching line fails at once, so the result is unique as well as
				// present.
				assertNull("twice: " + String.join(" ", parts) + " in " + text, found);
				found = l;
			}
		}
		assertNotNull(String.join(" ", parts) + " in " + text, found);
		return found;
	}

	private static int count(String text, String part)
	{
		// The pieces minus one give the number of literal occurrences, including any at the very
		// end.
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	@Test public void historyShowsEachChange()
	{
		build.executeTarget("changes");
		String out = build.getOutput();
		assertTrue(line(out, "name=\"$/f\"", "action=\"create\"").contains("version=\"1\" action=\"create\" user=\"alice\" date=\""));
		assertTrue(line(out, "name=\"$/f\"", "action=\"create\"").contains("comment=\"make f\""));
		assertTrue(line(out, "name=\"$/f/a.txt\"", "action=\"add\"").contains("comment=\"two files\""));
		assertTrue(line(out, "name=\"$/f/b.txt\"", "action=\"add\"").contains("user=\"alice\""));
		assertTrue(line(out, "name=\"$/f\"", "action=\"label\"").contains("version=\"3\""));
		assertTrue(line(out, "name=\"$/f\"", "action=\"label\"").contains("label=\"v1\""));
		assertTrue(line(out, "name=\"$/f/c.txt\"", "action=\"rename\"").contains("comment=\"renamed\""));
		assertTrue(line(out, "name=\"$/g/b.txt\"", "action=\"move\"").contains("comment=\"moved\""));
		assertTrue(line(out, "name=\"$/g/b.txt\"", "action=\"pin\"").contains("version=\"1\" action=\"pin\" user=\"alice\""));
		assertTrue(line(out, "name=\"$/f/c.txt\"", "action=\"delete\"").contains("comment=\"gone\""));
		// newest first, one transaction a change
		assertTrue(out.indexOf("action=\"delete\"") < out.indexOf("action=\"create\""));
		assertTrue(line(out, "action=\"delete\"").contains("txid=\"8\""));
		assertTrue(build.getLog().contains("Moved $/f/b.txt to $/g/b.txt"));
	}

	@Test public void treeJobsShowInListings()
	{
		build.executeTarget("tree");
		String deep = section("deep");
		line(deep, "fullpath=\"$/g/a.txt\"");
		line(deep, "fullpath=\"$/h/sub/b.txt\"", "length=\"5\"");
		line(deep, "fullpath=\"$/f\"");
		// The deep listing reaches $/h/sub/b.txt but has nothing under $/f/sub, which "tree"
		// obliterates.
		assertFalse(deep.contains("$/f/sub"));
		String flat = section("flat");
		line(flat, "fullpath=\"$/h\"");
		assertFalse(flat.contains("$/h/a.txt"));
		assertTrue(section("pinned").contains("pinnedversion=\"1\""));
		assertTrue(section("unpinned").contains("pinnedversion=\"0\""));
		// Unpinning keeps the listing at version 1 of $/h/a.txt with a pinned version of 0.
		assertTrue(line(section("unpinned"), "<vaultclienttreeobject").contains("fullpath=\"$/h/a.txt\" version=\"1\""));
		String history = section("history");
		line(history, "name=\"$/g/a.txt\"", "action=\"share\"");
		line(history, "name=\"$/h\"", "action=\"branch\"");
		assertFalse(history.contains("$/f/sub"));
		assertTrue(build.getLog().contains("Obliterated $/f/sub"));
		// one copy of a shared file deleted, the other renamed: each folder agrees with the item
		String shared = section("shared");
		line(shared, "fullpath=\"$/f/a.txt\"");
		assertFalse(shared.contains("$/g/a.txt"));
		line(shared, "fullpath=\"$/f/c.txt\"", "name=\"c.txt\"");
		line(shared, "fullpath=\"$/g/c.txt\"", "name=\"c.txt\"");
		// Both shared files were fetched into got under the work folder.
		assertTrue(new java.io.File(build.getProject().getProperty("work"), "got/a.txt").isFile());
		assertTrue(new java.io.File(build.getProject().getProperty("work"), "got/c.txt").isFile());
		// After the move, the old path of b.txt is refused as unknown.
		refused("oldname", "$/g/b.txt: no such item");
	}

	@Test public void labelsHoldWhatTheyLabelled()
	{
		build.executeTarget("labels");
		String out = build.getOutput();
		line(out, "fullpath=\"$/old/a.txt\"");
		// The label on $/old holds a.txt but not b.txt.
		assertFalse(out.contains("$/old/b.txt"));
		line(out, "fullpath=\"$/f/b.txt\"");
	}

	@Test public void historyFilters()
	{
		build.executeTarget("filters");
		assertTrue(section("users").contains("user=\"alice\""));
		assertFalse(section("users").contains("user=\"bob\""));
		assertEquals(1, count(section("actions"), "<vaulthistoryitem"));
		line(section("actions"), "action=\"add\"");
		// The date-range section holds four history entries, while the "past" and "future"
		// sections hold none.
		assertEquals(4, count(section("range"), "<vaulthistoryitem"));
		assertEquals(0, count(section("past"), "<vaulthistoryitem"));
		assertEquals(0, count(section("future"), "<vaulthistoryitem"));
		assertEquals(1, count(section("labels"), "<vaulthistoryitem"));
		line(section("labels"), "label=\"v1\"");
		assertEquals(1, count(section("versions"), "<vaulthistoryitem"));
		line(section("versions"), "label=\"v1\"");
		line(section("comment"), "action=\"add\"");
		assertFalse(section("comment").contains("action=\"create\""));
		line(section("desc"), "label=\"v2\"");
		line(section("asc"), "action=\"create\"");
		line(section("nested"), "action=\"create\"");
		assertEquals(1, count(section("folder"), "<vaulthistoryitem"));
		line(section("folder"), "action=\"create\"");
		// The "only" section holds two entries, both by bob, and "drop" holds two entries with no
		// label among them.
		assertEquals(2, count(section("only"), "user=\"bob\""));
		assertEquals(2, count(section("only"), "<vaulthistoryitem"));
		assertEquals(2, count(section("drop"), "<vaulthistoryitem"));
		assertFalse(section("drop").contains("action=\"label\""));
		assertEquals(4, count(section("any"), "<vaulthistoryitem"));
	}

	@Test public void txDetailShowsUpdatedComments()
	{
		build.executeTarget("tx");
		line(section("all"), "name=\"$/t/a.txt\"", "comment=\"both\"");
		line(section("all"), "name=\"$/t/b.txt\"", "comment=\"both\"");
		// Transaction 2 shows each item's own comment, so b.txt's updated comment "just b" differs
		// from the shared "both".
		assertTrue(line(section("one"), "<txinfo").contains("txid=\"2\" user=\"alice\""));
		line(section("one"), "name=\"$/t/a.txt\"", "comment=\"both\"");
		line(section("one"), "name=\"$/t/b.txt\"", "comment=\"just b\"");
	}

	private void refused(String target, String message)
	{
		try
		{
			build.executeTarget(target);
			// fail throws an AssertionError, which the BuildException catch does not take, so a
			// target that passes fails the test.
			fail(target + " passed");
		}
		catch (BuildException e)
		{
			assertTrue(e.getMessage(), e.getMessage().contains(message));
		}
	}

	@Test public void refusalsNameTheItem()
	{
		build.executeTarget("refusals");
		refused("unknown", "$/nope: no such item");
		refused("taken", "$/f/b.txt already exists");
		refused("nolabel", "The label v9 does not exist on $/f");
		refused("live", "$/f/a.txt is not deleted");
	}
}
