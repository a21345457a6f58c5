/*
 * Parses a signed rights object from XML bytes into a tree of holder objects and answers queries
 * on that tree. The constructor reads the bytes through XmlDocument, wraps the root element and
 * walks it once. The drcs:data branch yields the asset's keys, context and digest, plus the
 * offer's constraint and permissions. The ds:Signature branch yields the signed info, signature
 * value and key info. The result is stored in document, and the query methods walk it, returning
 * an empty string, false or null when an early link in the chain is null.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import org.w3c.dom.Element;

public final class RightsParser {
	/**
	 * Null when XmlDocument produced no DOM document; the query methods then return their fallback
	 * values.
	 */
	public SignedRightsObject document = null;
	
	/**
	 * Only the first length bytes of xml are parsed, and an XmlException from parsing or building
	 * propagates to the caller.
	 */
	public RightsParser(byte[] xml, int length) throws XmlException {
		ByteArrayInputStream bais = new ByteArrayInputStream(xml, 0, length);
		XmlDocument aXmlDocumentParser = new XmlDocument(bais);
		XmlElement rootNode = parseRootNode(aXmlDocumentParser);
		this.document = parseSignedRightsObject(rootNode);
	}

	/**
	 * Returns null instead of throwing when XmlDocument holds no document, which makes
	 * parseSignedRightsObject return null as well.
	 */
	private static XmlElement parseRootNode(XmlDocument aXmlDocumentParser) throws XmlException {
		if (aXmlDocumentParser.document == null)
			return null;

		Element rootElement = aXmlDocumentParser.document.getDocumentElement();
		return new XmlElement(rootElement);
	}

	/**
	 * Builds the tree bottom-up. Each child node is looked up by path, and when a node is absent
	 * its holder stays null while the parent holder is still created. So a drcs:data with no
	 * o-ex:rights gives a RightsData with a null body, and an o-ex:offer with no constraint gives
	 * a CheckerHolder wrapping null.
	 */
	private static SignedRightsObject parseSignedRightsObject(XmlElement rootNode) throws XmlException {
		if (rootNode == null)
			return null;

		RightsData rightsData = null;
		XmlElement dataNode = rootNode.getChildByPath("drcs:data");
		if (dataNode != null) {
			RightsBody body = null;
			XmlElement rightsNode = dataNode.getChildByPath("o-ex:rights");
			if (rightsNode != null) {
				AssetInfo assetInfo = null;
				XmlElement assetNode = rightsNode.getChildByPath("o-ex:asset");
				if (assetNode != null) {
					AssetContext assetContext = RightsXmlParser.parseAssetContext(assetNode.getChildByPath("o-ex:context"));
					// Passes the o-ds:keyInfo children to parseEncryptedKeys, producing the key
					// list that findKeyValue searches.
					Vector<KeyValuePair> keyInfos = RightsXmlParser.parseEncryptedKeys(assetNode.getChildrenByName("o-ds:keyInfo"));
					AssetDigest digest = null;
					XmlElement digestNode = assetNode.getChildByPath("o-ex:digest");
					if (digestNode != null) {
						DigestValue digestValue = RightsXmlParser.parseDigestValue(digestNode.getChildByPath("o-ds:digestValue"));
						digest = new AssetDigest(digestValue);
					}
					assetInfo = new AssetInfo(assetContext, keyInfos, digest);
				}

				CheckerHolder offerInfo = null;
				XmlElement offerNode = rightsNode.getChildByPath("o-ex:offer");
				if (offerNode != null) {
					RentalTimeChecker offerTerms = null;
					XmlElement constraintNode = offerNode.getChildByPath("o-ex:constraint");
					if (constraintNode != null) {
						// hardware is only used when no storage entry is present
						Storage storage = RightsXmlParser.parseUidCollection(constraintNode.getChildByPath("o-dd:storage"));
						if (storage == null)
							storage = RightsXmlParser.parseUidCollection(constraintNode.getChildByPath("o-dd:hardware"));
						DrmAgentVersion agentVersion = RightsXmlParser.parseAgentVersion(constraintNode.getChildByPath("drm-agent-version"));

						AuthInfo permissionSet = null;
						XmlElement permissionNode = constraintNode.getChildByPath("o-ex:permission");
						if (permissionNode != null) {
							PlayRight playRight = null;
							XmlElement playNode = permissionNode.getChildByPath("o-dd:play");
							if (playNode != null) {
								PlayContext playContext = RightsXmlParser.parsePlayContext(playNode.getChildByPath("o-ex:context"));
								LicenseInfo playConstraint = RightsXmlParser.parseUsageRights(playNode.getChildByPath("o-ex:constraint"));
								playRight = new PlayRight(playContext, playConstraint);
							}

							DisplayRight displayRight = null;
							XmlElement displayNode = permissionNode.getChildByPath("o-dd:display");
							if (displayNode != null) {
								DisplayContext displayContext = RightsXmlParser.parseDisplayContext(displayNode.getChildByPath("o-ex:context"));
								LicenseInfo displayConstraint = RightsXmlParser.parseUsageRights(displayNode.getChildByPath("o-ex:constraint"));
								displayRight = new DisplayRight(displayContext, displayConstraint);
							}

							ExecuteRight executeRight = null;
							XmlElement executeNode = permissionNode.getChildByPath("o-dd:execute");
							if (executeNode != null) {
								ExecuteContext executeContext = RightsXmlParser.parseExecuteContext(executeNode.getChildByPath("o-ex:context"));
								LicenseInfo executeConstraint = RightsXmlParser.parseUsageRights(executeNode.getChildByPath("o-ex:constraint"));
								executeRight = new ExecuteRight(executeContext, executeConstraint);
							}

							PrintRight printRight = null;
							XmlElement printNode = permissionNode.getChildByPath("o-dd:print");
							if (printNode != null) {
								PrintContext printContext = RightsXmlParser.parsePrintContext(printNode.getChildByPath("o-ex:context"));
								LicenseInfo printConstraint = RightsXmlParser.parseUsageRights(printNode.getChildByPath("o-ex:constraint"));
								printRight = new PrintRight(printContext, printConstraint);
							}

							ExportRight exportRight = null;
							XmlElement exportNode = permissionNode.getChildByPath("o-dd:export");
							if (exportNode != null) {
								ExportContext exportContext = RightsXmlParser.parseExportContext(exportNode.getChildByPath("o-ex:context"));
								LicenseInfo exportConstraint = RightsXmlParser.parseUsageRights(exportNode.getChildByPath("o-ex:constraint"));
								exportRight = new ExportRight(exportContext, exportConstraint);
							}

							// An AuthInfo is built even when none of the five rights is
							// present, with all its fields null.
							permissionSet = new AuthInfo(playRight, displayRight, executeRight, printRight, exportRight);
						}
						// getPermissionValue and isPlayEnabled later reach this object as
						// checkerHolder.checker and read its authInfo.
						offerTerms = new RentalTimeChecker(agentVersion, storage, permissionSet);
					}
					offerInfo = new CheckerHolder(offerTerms);
				}
				body = new RightsBody(assetInfo, offerInfo);
			}
			rightsData = new RightsData(body);
		}

		// The signature branch does not depend on drcs:data, so either branch may be absent while
		// the other is still parsed.
		RightsSignature signature = null;
		XmlElement signatureNode = rootNode.getChildByPath("ds:Signature");
		if (signatureNode != null) {
			SignedInfo signedInfo = RightsXmlParser.parseSignedInfo(signatureNode.getChildByPath("ds:SignedInfo"));
			SignatureValue signatureValue = RightsXmlParser.parseSignatureValue(signatureNode.getChildByPath("ds:SignatureValue"));
			KeyInfo keyInfo = null;
			XmlElement keyInfoNode = signatureNode.getChildByPath("ds:KeyInfo");
			if (keyInfoNode != null) {
				X509Data x509Data = null;
				XmlElement x509Node = keyInfoNode.getChildByPath("ds:X509Data");
				if (x509Node != null) {
					CertificateData certificate = RightsXmlParser.parseCertificate(x509Node.getChildByPath("ds:X509Certificate"));
					x509Data = new X509Data(certificate);
				}

				SignatureKeyValue keyValue = null;
				XmlElement keyValueNode = keyInfoNode.getChildByPath("ds:KeyValue");
				if (keyValueNode != null) {
					RsaKeyValue rsaKeyValue = null;
					XmlElement rsaNode = keyValueNode.getChildByPath("ds:RSAKeyValue");
					if (rsaNode != null) {
						RsaNumber modulus = RightsXmlParser.parseRsaNumber(rsaNode.getChildByPath("ds:Modulus"));
						RsaNumber exponent = RightsXmlParser.parseRsaNumber(rsaNode.getChildByPath("ds:Exponent"));
						rsaKeyValue = new RsaKeyValue(modulus, exponent);
					}
					// A ds:KeyValue with no ds:RSAKeyValue still yields a SignatureKeyValue that
					// holds null.
					keyValue = new SignatureKeyValue(rsaKeyValue);
				}
				keyInfo = new KeyInfo(x509Data, keyValue);
			}
			signature = new RightsSignature(signedInfo, signatureValue, keyInfo);
		}

		// Once a root exists, a SignedRightsObject is returned even when both branches are missing
		// and both of its fields are null.
		return new SignedRightsObject(rightsData, signature);
	}
	
	/**
	 * Returns the first context value of the chosen right, or an empty string. The null checks
	 * stop at authInfo. A missing right, a missing context or an empty item list raises an
	 * exception inside the try; it is printed and the empty string is returned. For example, index
	 * 2 with an execute context of two entries returns the first entry's value, and index 5
	 * returns an empty string through the default case.
	 */
	public final String getPermissionValue(int aPermissionIndex) {
		String findPermissionValue = "";
		try {
			if (document == null)
				return findPermissionValue;
			if (document.key == null)
				return findPermissionValue;
			if (document.key.body == null)
				return findPermissionValue;
			if (document.key.body.checkerHolder == null)
				return findPermissionValue;
			if (document.key.body.checkerHolder.checker == null)
				return findPermissionValue;
			if (document.key.body.checkerHolder.checker.authInfo == null)
				return findPermissionValue;

			Vector<ContextValue> contextValue = null;
			
			// 0: display, 1: play, 2: execute, 3: print, 4: export
			switch (aPermissionIndex) {
			case 0:
				contextValue = document.key.body.checkerHolder.checker.authInfo.displayRight.context.items;
				break;
			case 1:
				// Index 1 reads the rights field, the same field that isPlayEnabled checks.
				contextValue = document.key.body.checkerHolder.checker.authInfo.rights.context.items;
				break;
			case 2:
				contextValue = document.key.body.checkerHolder.checker.authInfo.executeRight.context.items;
				break;
			case 3:
				contextValue = document.key.body.checkerHolder.checker.authInfo.printRight.context.items;
				break;
			case 4:
				contextValue = document.key.body.checkerHolder.checker.authInfo.exportRight.context.items;
				break;
			default:
				return findPermissionValue;
			}

			if (contextValue != null) {
				findPermissionValue = contextValue.get(0).value;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return findPermissionValue;
	}
	
	/**
	 * Returns true only when the offer's rights constraint has a state exactly equal to "ON",
	 * case-sensitive. A null anywhere along the chain gives false, and a null state string is
	 * treated as empty and also gives false.
	 */
	public final boolean isPlayEnabled() {
		if (document == null)
			return false;
		if (document.key == null)
			return false;
		if (document.key.body == null)
			return false;
		
		RentalTimeChecker offerTerms = null;
		if (document.key.body.checkerHolder != null) {
			offerTerms = document.key.body.checkerHolder.checker;
		}
		
		if (offerTerms != null) {

			if (offerTerms.authInfo != null) {
				LicenseInfo constraint = null;

				if (offerTerms.authInfo.rights != null) {
					constraint = offerTerms.authInfo.rights.constraint;
				}

				if (constraint != null) {
					if (constraint.state != null) {
						String state = "";
						if (constraint.state.state != null) {
							state = constraint.state.state;
						}

						if (state.compareTo("ON") == 0) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Scans the asset context items for an exact, case-sensitive match, and an empty list gives
	 * false. Null entries are skipped, but the items list, each entry's value and the argument are
	 * dereferenced without checks, so they must be non-null.
	 */
	public final boolean hasContextValue(String value) {
		if (document == null)
			return false;
		if (document.key == null)
			return false;
		if (document.key.body == null)
			return false;
		if (document.key.body.asset == null)
			return false;
		if (document.key.body.asset.context == null)
			return false;

		Vector<ContextValue> theContextValue = document.key.body.asset.context.items;

		for (int i = 0; i < theContextValue.size(); i++) {
			if (theContextValue.get(i) != null) {
				if (theContextValue.get(i).value.compareTo(value) == 0) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Returns the body of the first key pair whose key text equals keyId, or null when none
	 * matches. A matching pair with a null value is passed over and the scan continues, so a later
	 * pair with the same id can still match. keyInfos and the text of each non-null key must be
	 * non-null.
	 */
	public final Base64Binary findKeyValue(String keyId) {
		if (document == null)
			return null;
		if (document.key == null)
			return null;
		if (document.key.body == null)
			return null;
		if (document.key.body.asset == null)
			return null;

		Vector<KeyValuePair> keyInfos = document.key.body.asset.keyInfos;

		for (int i = 0; i < keyInfos.size(); i++) {
			if (keyInfos.get(i) != null) {
				if (keyInfos.get(i).key != null) {
					if (keyInfos.get(i).key.text.compareTo(keyId) == 0) {
						if (keyInfos.get(i).value != null) {
							return keyInfos.get(i).value.body;
						}
					}
				}
			}
		}
		return null;
	}

}
