/*
 * Runs the client targets of client.xml against a server folder and a working folder created fresh
 * for each test. It then checks the XML report the build prints, the log, refusal messages and the
 * files left on disk. Inside one test the targets run in order, and each sees the files and server
 * state that the earlier ones left. Helpers cut the output into per-identifier reports, count
 * substrings, and turn an expected BuildException into its message.
 */
package com.norlalix.ant.tasks;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.BuildFileRule;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class ClientTasksTest
{
	@Rule public final BuildFileRule build = new BuildFileRule();
	@Rule public final TemporaryFolder tmp = new TemporaryFolder();
	private File server;
	private File work;

	@Before public void setUp() throws Exception
	{
		// The project is configured first, and the two temporary folders are then handed to it as
		// the server and work properties, so no state carries from one test to the next.
		build.configureProject("src/test/resources/client.xml");
		server = tmp.newFolder("server");
		work = tmp.newFolder("work");
		build.getProject().setProperty("server", server.getPath());
		build.getProject().setProperty("work", work.getPath());
	}

	private File f(String path)
	{
		return new File(work, path);
	}

	private String read(String path) throws Exception
	{
		return new String(Files.readAllBytes(f(path).toPath()), "UTF-8");
	}

	/** By the owner's write bit: the tests may run as root, for whom canWrite is always true. */
	private boolean writable(String path) throws Exception
	{
		// Files.getPosixFilePermissions throws UnsupportedOperationException on a file system
		// without POSIX attributes, so this check needs one.
		return Files.getPosixFilePermissions(f(path).toPath()).contains(PosixFilePermission.OWNER_WRITE);
	}

	/** The report of the task with that identifier, up to the next report. */
	private static String part(String out, String id)
	{
		int i = out.indexOf("identifier=\"" + id + "\"");
		assertTrue(id, i >= 0);
		// Starting at i + 1 skips the match found at i. The report therefore runs to the next
		// identifier attribute, or to the end of the output when it is the last one.
		int j = out.indexOf("identifier=", i + 1);
		return out.substring(i, j < 0 ? out.length() : j);
	}

	private static int count(String text, String s)
	{
		// A limit of -1 keeps trailing empty pieces, so the count is pieces minus one. For
		// example, "a,b," split on "," gives 3 pieces, so the count is 2. Pattern.quote makes "$"
		// and "." match literally.
		return text.split(java.util.regex.Pattern.quote(s), -1).length - 1;
	}

	private String fails(String target)
	{
		try
		{
			build.executeTarget(target);
		}
		catch (BuildException e)
		{
			return e.getMessage();
		}
		// fail throws an AssertionError, so the return below only satisfies the compiler.
		fail(target + " should have been refused");
		return null;
	}

	@Test public void workingFolders()
	{
		build.executeTarget("folders");
		String out = build.getOutput();
		assertTrue(f("wf").isDirectory());
		assertTrue(part(out, "two").contains("key=\"$/p/sub\" value=\"" + f("elsewhere").getPath() + "\""));
		assertTrue(part(out, "two").contains("key=\"$/p\" value=\"" + f("wf").getPath() + "\""));
		// The "one" report holds exactly one working-folder pair, and "none" holds none.
		assertEquals(1, count(part(out, "one"), "key="));
		assertEquals(0, count(part(out, "none"), "key="));
		assertTrue(fails("noworkingfolder").contains("$/p/sub has no working folder"));
		assertTrue(fails("nodisk").contains("does not exist"));
		// Neither refused target leaves a "missing" folder behind in the working folder.
		assertFalse(f("missing").exists());
	}

	@Test public void getOptions() throws Exception
	{
		build.executeTarget("shallow");
		assertTrue(f("wf/c.txt").exists() && writable("wf/a.txt"));
		assertFalse(f("wf/sub/b.txt").exists());
		build.executeTarget("cloaked");
		assertFalse(f("wf/sub/b.txt").exists());
		// The cloaked get keeps the locally changed a.txt and reports that it needs a merge,
		// without replacing it.
		assertEquals("mine\n", read("wf/a.txt"));
		assertTrue(build.getLog().contains("needs a merge"));
		build.executeTarget("overwrite");
		assertEquals("bee\n", read("wf/sub/b.txt"));
		assertEquals("one\ntwo\nthree\n", read("wf/a.txt"));
		assertFalse(writable("wf/a.txt"));
		// The file's time is at least a second in the past, so the overwrite did not leave it at
		// the moment of writing.
		assertTrue(System.currentTimeMillis() - f("wf/a.txt").lastModified() >= 1000);
		build.executeTarget("keepdeleted");
		assertTrue(f("wf/c.txt").exists());
		// keepdeleted rewrites a.txt with CRLF endings and keeps c.txt. The next target, deleted,
		// removes c.txt and goes back to LF.
		assertEquals("one\r\ntwo\r\nthree\r\n", read("wf/a.txt"));
		build.executeTarget("deleted");
		assertFalse(f("wf/c.txt").exists());
		assertEquals("one\ntwo\nthree\n", read("wf/a.txt"));
	}

	@Test public void getsElsewhere() throws Exception
	{
		build.executeTarget("elsewhere");
		assertTrue(f("wf/c.txt").exists());
		assertFalse(f("wf/a.txt").exists());
		assertTrue(f("o2/a.txt").exists() && f("o2/c.txt").exists());
		assertFalse(f("o2/sub").exists());
		assertTrue(f("o1/sub/b.txt").exists());
		assertFalse(f("o1/c.txt").exists());
		assertEquals("bee\n", read("o3/b.txt"));
		assertFalse(f("o3/a.txt").exists());
		assertEquals("sea\n", read("o4/c.txt"));
		assertTrue(f("o4/sub/b.txt").exists());
	}

	@Test public void checkoutEditDiffCheckIn() throws Exception
	{
		build.executeTarget("flow");
		String out = build.getOutput();
		String co = part(out, "co");
		assertTrue(co.contains("path=\"$/p/a.txt\" user=\"alice\" exclusive=\"true\""));
		assertTrue(part(out, "cs").contains("path=\"$/p/a.txt\""));
		assertTrue(part(out, "cs").contains("modified=\"true\""));
		// The diff shows the local line "TWO" on the "<" side and the server's "two" on the ">"
		// side.
		assertTrue(out.contains("< TWO") && out.contains("> two"));
		assertFalse(part(out, "ci").contains("user="));
		assertTrue(part(out, "h").contains("name=\"$/p/a.txt\" version=\"2\" action=\"checkin\""));
		assertEquals("one\ntwo\nthree\n", read("v1/a.txt"));
		assertEquals("one\nTWO\nthree\n", read("wf/a.txt"));
		// After the check-in, the working file is read-only again.
		assertFalse(writable("wf/a.txt"));
		String blame = part(out, "b");
		assertTrue(blame.contains("startline=\"1\" endline=\"1\" version=\"1\" user=\"alice\""));
		assertTrue(blame.contains("startline=\"2\" endline=\"2\" version=\"2\" user=\"alice\""));
		assertTrue(blame.contains("startline=\"3\" endline=\"3\" version=\"1\""));
	}

	@Test public void sharedCheckoutsMergeAndBlame()
	{
		build.executeTarget("shared");
		String both = part(build.getOutput(), "both");
		assertTrue(both.contains("user=\"alice\" exclusive=\"false\"") && both.contains("user=\"bob\" exclusive=\"false\""));
		assertTrue(fails("exclusive").contains("$/p/a.txt is checked out by alice"));
		build.executeTarget("relogin");
		// relogin switches to the other user, whose check-in is refused because alice's change
		// came first.
		assertTrue(fails("checkin").contains("needs a merge"));
		build.executeTarget("resolve");
		String all = part(build.getOutput(), "all");
		assertTrue(all.contains("startline=\"1\" endline=\"1\" version=\"2\" user=\"bob\""));
		assertTrue(all.contains("startline=\"2\" endline=\"3\" version=\"1\" user=\"alice\""));
		assertTrue(all.contains("startline=\"4\" endline=\"4\" version=\"3\" user=\"alice\""));
		// The local name part shadows the method only as a variable; Java keeps method and
		// variable names apart.
		String part = part(build.getOutput(), "part");
		assertEquals(1, count(part, "startline="));
		assertTrue(part.contains("startline=\"2\" endline=\"3\" version=\"1\""));
	}

	@Test public void checkInAndUndoOptions() throws Exception
	{
		build.executeTarget("options");
		String out = build.getOutput();
		assertEquals(3, count(part(out, "kept"), "user=\"alice\""));
		String history = part(out, "h");
		assertTrue(history.contains("name=\"$/p/a.txt\" version=\"2\" action=\"checkin\""));
		assertTrue(history.contains("name=\"$/p/c.txt\" version=\"2\" action=\"checkin\""));
		assertFalse(f("wf/c.txt").exists());
		String mid = part(out, "mid");
		assertTrue(mid.contains("$/p/sub/b.txt") && !mid.contains("$/p/a.txt"));
		assertEquals(0, count(part(out, "none"), "user="));
		assertEquals("bee\n", read("wf/sub/b.txt"));
	}

	@Test public void diffCompareToOptions()
	{
		build.executeTarget("diffs");
		String out = build.getOutput();
		assertTrue(out.contains("3,4c3") && out.contains("> THREE"));
		assertTrue(out.contains("2c2") && out.contains("> two"));
		// The "4d3" hunk appears in exactly two of the diffs.
		assertEquals(2, count(out, "4d3"));
		assertTrue(out.contains("> local") && out.contains("> sea"));
	}

	@Test public void deleteShelveset()
	{
		build.executeTarget("shelve");
		// Deleting the shelveset removes its folder under shelvesets/1/1 in the server folder, and
		// unshelving it afterwards is refused.
		assertFalse(new File(server, "shelvesets/1/1/mine").exists());
		assertTrue(fails("unshelve").contains("The shelveset mine of user 1 in repository 1 does not exist"));
	}
}
