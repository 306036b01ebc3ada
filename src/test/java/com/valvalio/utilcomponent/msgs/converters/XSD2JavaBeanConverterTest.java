/*
 * Writes two schemas and a non-.xsd file into a temporary folder and runs
 * XSD2JavaBeanConverter.batchXsdParse with user.dir pointed at a second temporary folder, where
 * the test expects the generated sources. It checks the generated text for packages, imports,
 * annotations and fields that appear exactly once, and then compiles every generated file. The run
 * happens once with isallParse false and once with it true, and the AtomService annotation is
 * checked only in the false case.
 */
package com.valvalio.utilcomponent.msgs.converters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XSD2JavaBeanConverterTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Unfinished start tag: each schema appends its own namespace attributes and the closing ">".
	 */
	static final String XS = "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' ";

	// UNI_BSS_BODY refers to QRY_CUST_REQ, which refers to PARA: both are reached twice, and PARA
	// nests itself
	static final String QRY_SCHEMA = XS + "xmlns:q='http://ws.chinaunicom.cn/QrySer/unibssBody/qryCustReq' "
			+ "targetNamespace='http://ws.chinaunicom.cn/QrySer/unibssBody/qryCustReq' elementFormDefault='qualified'>"
			+ "<xs:element name='UNI_BSS_BODY'><xs:complexType><xs:sequence><xs:element ref='q:QRY_CUST_REQ'/>"
			+ "</xs:sequence></xs:complexType></xs:element>"
			+ "<xs:element name='QRY_CUST_REQ'><xs:complexType><xs:sequence><xs:element name='CUST_ID' type='xs:string'/>"
			+ "<xs:element ref='q:PARA' maxOccurs='unbounded'/></xs:sequence></xs:complexType></xs:element>"
			+ "<xs:element name='PARA'><xs:complexType><xs:sequence><xs:element name='PARA_ID' type='xs:string'/>"
			+ "<xs:element ref='q:PARA' minOccurs='0' maxOccurs='unbounded'/></xs:sequence></xs:complexType></xs:element></xs:schema>";

	/**
	 * Appends ">" straight away, so this schema has no target namespace. Its beans are expected
	 * under the javabean package. USER_ID and LINE sit in a choice.
	 */
	static final String HTTP_REQ = XS + "><xs:element name='QRY_REQ'><xs:complexType><xs:choice>"
			+ "<xs:element name='USER_ID' type='xs:string'/><xs:element name='LINE' maxOccurs='unbounded'>"
			+ "<xs:complexType><xs:sequence><xs:element name='LINE_NO' type='xs:string'/></xs:sequence>"
			+ "</xs:complexType></xs:element></xs:choice></xs:complexType></xs:element></xs:schema>";

	static String read(File dir, String path) throws Exception {
		return new String(Files.readAllBytes(new File(dir, path).toPath()), StandardCharsets.UTF_8);
	}

	static int count(String text, String part) {
		// The limit of -1 keeps trailing empty strings, so a match at the very end still counts.
		// For example, "abab" split on "ab" gives three empty strings, and the count is 2.
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	File generate(boolean isallParse) throws Exception {
		File xsdDir = tmp.newFolder();
		Files.write(new File(xsdDir, "QrySchema.xsd").toPath(), QRY_SCHEMA.getBytes(StandardCharsets.UTF_8));
		Files.write(new File(xsdDir, "T1001Req.xsd").toPath(), HTTP_REQ.getBytes(StandardCharsets.UTF_8));
		// A non-schema file lies in the input folder next to the schemas.
		Files.write(new File(xsdDir, "notes.txt").toPath(), "-".getBytes(StandardCharsets.UTF_8));
		File out = tmp.newFolder();
		String userDir = System.getProperty("user.dir");
		// user.dir is restored in finally, so a failed generation does not move the output root of
		// later tests.
		System.setProperty("user.dir", out.getPath());
		try {
			XSD2JavaBeanConverter.batchXsdParse(xsdDir.getPath(), "gen.bean", isallParse);
		} finally {
			System.setProperty("user.dir", userDir);
		}
		return out;
	}

	static void assertCompiles(File out) throws Exception {
		List<String> args = new ArrayList<String>();
		args.add("-cp");
		// The test class path is passed on, so the annotations imported by the generated beans
		// resolve during compilation.
		args.add(System.getProperty("java.class.path"));
		args.add("-d");
		args.add(new File(out, "classes").getPath());
		for (Object path : Files.walk(out.toPath()).toArray()) {
			if (path.toString().endsWith(".java")) {
				args.add(path.toString());
			}
		}
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		// Compiler diagnostics go into err and become the failure message when the exit code is
		// not 0.
		int rc = ToolProvider.getSystemJavaCompiler().run(null, null, err, args.toArray(new String[0]));
		assertEquals(err.toString(), 0, rc);
	}

	@Test
	public void batchXsdParseWritesEachFieldOnceAndTheBeansCompile() throws Exception {
		for (boolean isallParse : new boolean[] { false, true }) {
			File out = generate(isallParse);
			String req = read(out, "gen/bean/qryser/QryCustReq.java");
			assertTrue(req, req.startsWith("package gen.bean.qryser;"));
			// Para is expected in the shared commbean package, because PARA is reached both from
			// QRY_CUST_REQ and from itself.
			assertTrue(req, req.contains("import gen.bean.commbean.Para;"));
			assertTrue(req, req.contains("@leaf(\"QRY_CUST_REQ\")\npublic class QryCustReq{"));
			// Exactly one copy of each field, accessor and toString part is expected, even though
			// QRY_CUST_REQ is reached twice, both from UNI_BSS_BODY and at the top level.
			assertEquals(req, 1, count(req, "@leaf(\"CUST_ID\")\n  private String custId;"));
			assertEquals(req, 1, count(req, "public String getCustId()"));
			assertEquals(req, 1, count(req, "public void setCustId(String custId)"));
			assertEquals(req, 1, count(req, "\" custId = \""));
			assertEquals(req, 1, count(req, "private List<Para> paraList;"));
			String para = read(out, "gen/bean/commbean/Para.java");
			assertEquals(para, 1, count(para, "private String paraId;"));
			// The self-reference of PARA becomes a list of its own type, declared once.
			assertEquals(para, 1, count(para, "private List<Para> paraList;"));
			assertTrue(read(out, "gen/bean/qryser/UniBssBody.java").contains("private List<QryCustReq> qryCustReqList;"));
			String http = read(out, "gen/bean/javabean/QryReq.java");
			assertTrue(http, http.contains("private String userId;") && http.contains("private List<Line> lineList;"));
			assertTrue(new File(out, "gen/bean/javabean/Line.java").exists());
			if (!isallParse) {
				// a child of UNI_BSS_BODY gets its atom service, from the name and the namespace
				assertTrue(req, req.contains(
						"@AtomService(rootname=\"QRY_CUST_INPUT\",serviceName=\"QrySer\",operateName=\"qryCust\")"));
			}
			assertCompiles(out);
		}
	}
}
