/*
 * Verifies SHA-256 RSA signatures against a public key embedded as an XML key-value document. The
 * constructor parses that XML once, reads the Base64 modulus and exponent through XPath, builds an
 * RSA PublicKey and keeps it in a field. IsValidSignature then reuses that key for every check.
 * Any parsing or key-building failure surfaces as a checked exception from the constructor, so an
 * instance exists only after loading has finished.
 */
package com.mitavik.mobile.ocr4;

import android.util.Base64;

import androidx.annotation.Nullable;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

class RsaSignatureValidator {

    private static final String RsaXmlPublicKey =
            "<RSAKeyValue>" +
                    "<Modulus>zEhxavJUWpzhdm88m2Te7nYUHDDifsszR+M58VkgdT0UyhnmhrPAXkf/MZp02NdBZerNHfsBzcCLTzcnk5A7yqQCtdHblM6NNvVzPd2VpSINWmX8JAAr+SB9Ti1wdZDmMTOT6W8IoWUJrPIR2tY32NBSOGDl1oVpH+JcSo1dG6/dXUYok4mKXMmA9bEGY9z0IXCzyQbSRAcpOV3PWmcr6WNKPcDWpNVmFUzBAyq338CFf49gLaxQT2vqDFznJp+6185J5S02L0Qm7FDMpCc5qfLsndiHiFwJWl3lm1Iv6hHopucMRxXA4zes3ZuSMsAQw7R+melr+6C5WMqiT/ktcw==</Modulus>" +
                    "<Exponent>AQAB</Exponent>" +
                    "</RSAKeyValue>";

    /**
     * Set once in the constructor. It is null when loadPublicKey could not read both key parts,
     * and every IsValidSignature call hands it to initVerify.
     */
    private PublicKey publicKey;

    public RsaSignatureValidator()
            throws ParserConfigurationException, NoSuchAlgorithmException, IOException, XPathExpressionException, SAXException, InvalidKeySpecException
    {
        publicKey = loadPublicKey();
    }

    /**
     * Both key parts are read before the key is built. If either is null the method returns null
     * instead of throwing, so KeyFactory builds a key only when both are present.
     */
    private static PublicKey loadPublicKey()
            throws IOException, SAXException, ParserConfigurationException, XPathExpressionException, NoSuchAlgorithmException, InvalidKeySpecException
    {
        Document document = parseXMLString(RsaXmlPublicKey);

        XPath xpath = XPathFactory.newInstance().newXPath();

        BigInteger modulus = readKeyModulus(document, xpath);
        BigInteger exponent = readKeyExponent(document, xpath);

        if (modulus != null && exponent != null) {
            RSAPublicKeySpec spec = new RSAPublicKeySpec(modulus, exponent);
            return KeyFactory.getInstance("RSA").generatePublic(spec);
        } else {
            return null;
        }
    }

    // Always parses the embedded public key XML.
    private static Document parseXMLString(String xmlString) throws ParserConfigurationException, IOException, SAXException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = factory.newDocumentBuilder();
        return builder.parse(new ByteArrayInputStream(RsaXmlPublicKey.getBytes("UTF-8")));
    }

    @Nullable
    private static BigInteger readKeyExponent(Document document, XPath xpath) throws XPathExpressionException {
        String exponentXpath = "/RSAKeyValue/Exponent";
        String exponent = xpath.compile(exponentXpath).evaluate(document);
        if (exponent == null) {
            return null;
        }
        byte[] exponentBytes = Base64.decode(exponent, 0);
        return new BigInteger(1, exponentBytes);
    }

    @Nullable
    private static BigInteger readKeyModulus(Document document, XPath xpath) throws XPathExpressionException {
        String modulusXpath = "/RSAKeyValue/Modulus";
        String modulus = xpath.compile(modulusXpath).evaluate(document);
        if (modulus == null) {
            return null;
        }
        byte[] modulusBytes = Base64.decode(modulus, 0);
        return new BigInteger(1, modulusBytes);
    }

    /**
     * The message is hashed as its UTF-8 bytes, so the signer must have signed that same encoding.
     * A fresh Signature is created per call, so calls share no verifier state. A well-formed
     * signature that does not match gives false, while a malformed one may raise
     * SignatureException.
     */
    public boolean IsValidSignature(String message, String base64Signature)
            throws NoSuchAlgorithmException, InvalidKeyException, UnsupportedEncodingException, SignatureException
    {
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initVerify(publicKey);
        signature.update(message.getBytes("UTF-8"));

        byte[] sign = Base64.decode(base64Signature, 0);
        return signature.verify(sign);
    }
}
