package unnamed;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Parses a signed rights XML document into a SignedRightsObject tree and answers lookups against
 * it.
 */
public final class RightsParser {
	/**
	 * Stays null when the input held no document, and every query below then returns its empty
	 * result.
	 */
	public SignedRightsObject document = null;
	
	/**
	 * Only the first length bytes of xml are read, so the array may be a larger buffer.
	 */
	public RightsParser(byte[] xml, int length) throws RightsParseException {
		ByteArrayInputStream bais = new ByteArrayInputStream(xml, 0, length);
		XmlDocumentParser aXmlDocumentParser = new XmlDocumentParser(bais);
		XmlNode rootNode = parseRootNode(aXmlDocumentParser);
		this.document = parseSignedRightsObject(rootNode);
	}

	/**
	 * Returns null when the document parser produced no DOM, which leaves the stored document
	 * null.
	 */
	private static XmlNode parseRootNode(XmlDocumentParser aXmlDocumentParser) {
		if (aXmlDocumentParser.document == null)
			return null;

		Element rootElement = aXmlDocumentParser.document.getDocumentElement();
		return new XmlNode(rootElement);
	}

	/**
	 * An absent optional child leaves its field null instead of failing, and only the element
	 * parsers may throw. The data branch and the signature branch are read independently, so
	 * either may be null.
	 */
	private static SignedRightsObject parseSignedRightsObject(XmlNode rootNode) throws RightsParseException {
		if (rootNode == null)
			return null;

		RightsData rightsData = null;
		XmlNode dataNode = rootNode.getChild("drcs:data");
		if (dataNode != null) {
			RightsBody body = null;
			XmlNode rightsNode = dataNode.getChild("o-ex:rights");
			if (rightsNode != null) {
				AssetInfo assetInfo = null;
				XmlNode assetNode = rightsNode.getChild("o-ex:asset");
				if (assetNode != null) {
					AssetContext assetContext = RightsElementParser.parseAssetContext(assetNode.getChild("o-ex:context"));
					Vector<KeyValuePair> keyInfos = RightsElementParser.parseKeyInfos(assetNode.getChildren("o-ds:keyInfo"));
					DigestInfo digest = null;
					XmlNode digestNode = assetNode.getChild("o-ex:digest");
					if (digestNode != null) {
						DigestValue digestValue = RightsElementParser.parseDigestValue(digestNode.getChild("o-ds:digestValue"));
						digest = new DigestInfo(digestValue);
					}
					assetInfo = new AssetInfo(assetContext, keyInfos, digest);
				}

				OfferInfo offerInfo = null;
				XmlNode offerNode = rightsNode.getChild("o-ex:offer");
				if (offerNode != null) {
					OfferTerms offerTerms = null;
					XmlNode constraintNode = offerNode.getChild("o-ex:constraint");
					if (constraintNode != null) {
						// hardware is only used when no storage entry is present
						Storage storage = RightsElementParser.parseStorage(constraintNode.getChild("o-dd:storage"));
						if (storage == null)
							storage = RightsElementParser.parseStorage(constraintNode.getChild("o-dd:hardware"));
						DrmAgentVersion agentVersion = RightsElementParser.parseDrmAgentVersion(constraintNode.getChild("drm-agent-version"));

						PermissionSet permissionSet = null;
						XmlNode permissionNode = constraintNode.getChild("o-ex:permission");
						if (permissionNode != null) {
							PlayRight playRight = null;
							XmlNode playNode = permissionNode.getChild("o-dd:play");
							if (playNode != null) {
								PlayContext playContext = RightsElementParser.parsePlayContext(playNode.getChild("o-ex:context"));
								Constraints playConstraint = RightsElementParser.parseConstraints(playNode.getChild("o-ex:constraint"));
								playRight = new PlayRight(playContext, playConstraint);
							}

							DisplayRight displayRight = null;
							XmlNode displayNode = permissionNode.getChild("o-dd:display");
							if (displayNode != null) {
								DisplayContext displayContext = RightsElementParser.parseDisplayContext(displayNode.getChild("o-ex:context"));
								Constraints displayConstraint = RightsElementParser.parseConstraints(displayNode.getChild("o-ex:constraint"));
								displayRight = new DisplayRight(displayContext, displayConstraint);
							}

							ExecuteRight executeRight = null;
							XmlNode executeNode = permissionNode.getChild("o-dd:execute");
							if (executeNode != null) {
								ExecuteContext executeContext = RightsElementParser.parseExecuteContext(executeNode.getChild("o-ex:context"));
								Constraints executeConstraint = RightsElementParser.parseConstraints(executeNode.getChild("o-ex:constraint"));
								executeRight = new ExecuteRight(executeContext, executeConstraint);
							}

							PrintRight printRight = null;
							XmlNode printNode = permissionNode.getChild("o-dd:print");
							if (printNode != null) {
								PrintContext printContext = RightsElementParser.parsePrintContext(printNode.getChild("o-ex:context"));
								Constraints printConstraint = RightsElementParser.parseConstraints(printNode.getChild("o-ex:constraint"));
								printRight = new PrintRight(printContext, printConstraint);
							}

							ExportRight exportRight = null;
							XmlNode exportNode = permissionNode.getChild("o-dd:export");
							if (exportNode != null) {
								ExportContext exportContext = RightsElementParser.parseExportContext(exportNode.getChild("o-ex:context"));
								Constraints exportConstraint = RightsElementParser.parseConstraints(exportNode.getChild("o-ex:constraint"));
								exportRight = new ExportRight(exportContext, exportConstraint);
							}

							// A PermissionSet is built even when none of the five rights is
							// present, with all its fields null.
							permissionSet = new PermissionSet(playRight, displayRight, executeRight, printRight, exportRight);
						}
						offerTerms = new OfferTerms(agentVersion, storage, permissionSet);
					}
					offerInfo = new OfferInfo(offerTerms);
				}
				body = new RightsBody(assetInfo, offerInfo);
			}
			rightsData = new RightsData(body);
		}

		// The signature is stored as parsed, and nothing here checks it against the rights data.
		Signature2 signature = null;
		XmlNode signatureNode = rootNode.getChild("ds:Signature");
		if (signatureNode != null) {
			SignedInfo signedInfo = RightsElementParser.parseSignedInfo(signatureNode.getChild("ds:SignedInfo"));
			SignatureValue signatureValue = RightsElementParser.parseSignatureValue(signatureNode.getChild("ds:SignatureValue"));
			KeyInfo keyInfo = null;
			XmlNode keyInfoNode = signatureNode.getChild("ds:KeyInfo");
			if (keyInfoNode != null) {
				X509Data x509Data = null;
				XmlNode x509Node = keyInfoNode.getChild("ds:X509Data");
				if (x509Node != null) {
					CertificateData certificate = RightsElementParser.parseCertificateData(x509Node.getChild("ds:X509Certificate"));
					x509Data = new X509Data(certificate);
				}

				KeyValue2 keyValue = null;
				XmlNode keyValueNode = keyInfoNode.getChild("ds:KeyValue");
				if (keyValueNode != null) {
					RsaKeyValue rsaKeyValue = null;
					XmlNode rsaNode = keyValueNode.getChild("ds:RSAKeyValue");
					if (rsaNode != null) {
						RsaNumber modulus = RightsElementParser.parseRsaNumber(rsaNode.getChild("ds:Modulus"));
						RsaNumber exponent = RightsElementParser.parseRsaNumber(rsaNode.getChild("ds:Exponent"));
						rsaKeyValue = new RsaKeyValue(modulus, exponent);
					}
					keyValue = new KeyValue2(rsaKeyValue);
				}
				keyInfo = new KeyInfo(x509Data, keyValue);
			}
			signature = new Signature2(signedInfo, signatureValue, keyInfo);
		}

		return new SignedRightsObject(rightsData, signature);
	}
	
	/**
	 * Returns the value of the first context item of the selected right. Returns "" when any level
	 * is missing or the index is outside 0 to 4.
	 */
	public final String getPermissionValue(int aPermissionIndex) {
		String findPermissionValue = "";
		// A missing right or an empty item list raises inside this block, and the exception is
		// printed and "" returned.
		try {
			if (document == null)
				return findPermissionValue;
			if (document.rightsData == null)
				return findPermissionValue;
			if (document.rightsData.body == null)
				return findPermissionValue;
			if (document.rightsData.body.offerInfo == null)
				return findPermissionValue;
			if (document.rightsData.body.offerInfo.offerTerms == null)
				return findPermissionValue;
			if (document.rightsData.body.offerInfo.offerTerms.permissionSet == null)
				return findPermissionValue;

			Vector<ContextValue> contextValue = null;
			
			// 0: display, 1: play, 2: execute, 3: print, 4: export
			switch (aPermissionIndex) {
			case 0:
				contextValue = document.rightsData.body.offerInfo.offerTerms.permissionSet.displayRight.context.items;
				break;
			case 1:
				contextValue = document.rightsData.body.offerInfo.offerTerms.permissionSet.playRight.context.items;
				break;
			case 2:
				contextValue = document.rightsData.body.offerInfo.offerTerms.permissionSet.executeRight.context.items;
				break;
			case 3:
				contextValue = document.rightsData.body.offerInfo.offerTerms.permissionSet.printRight.context.items;
				break;
			case 4:
				contextValue = document.rightsData.body.offerInfo.offerTerms.permissionSet.exportRight.context.items;
				break;
			default:
				return findPermissionValue;
			}

			// Only the first item counts, and later items are ignored.
			if (contextValue != null) {
				findPermissionValue = contextValue.get(0).value;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return findPermissionValue;
	}
	
	/**
	 * True only when the play right's constraint carries a state exactly equal to "ON". Case
	 * matters, so "on" gives false.
	 */
	public final boolean isPlayEnabled() {
		if (document == null)
			return false;
		if (document.rightsData == null)
			return false;
		if (document.rightsData.body == null)
			return false;
		
		OfferTerms offerTerms = null;
		if (document.rightsData.body.offerInfo != null) {
			offerTerms = document.rightsData.body.offerInfo.offerTerms;
		}
		
		if (offerTerms != null) {

			if (offerTerms.permissionSet != null) {
				Constraints constraint = null;

				if (offerTerms.permissionSet.playRight != null) {
					constraint = offerTerms.permissionSet.playRight.constraint;
				}

				if (constraint != null) {
					if (constraint.state != null) {
						// A null state string is treated as empty, so it never matches.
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
	 * Exact, case-sensitive match against the asset context items. Null items are skipped.
	 */
	public final boolean hasContextValue(String value) {
		if (document == null)
			return false;
		if (document.rightsData == null)
			return false;
		if (document.rightsData.body == null)
			return false;
		if (document.rightsData.body.assetInfo == null)
			return false;
		if (document.rightsData.body.assetInfo.context == null)
			return false;

		Vector<ContextValue> theContextValue = document.rightsData.body.assetInfo.context.items;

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
	 * Returns the data bound to the first key info whose key value equals keyId, or null when none
	 * matches.
	 */
	public final IntegerData findKeyValue(String keyId) {
		if (document == null)
			return null;
		if (document.rightsData == null)
			return null;
		if (document.rightsData.body == null)
			return null;
		if (document.rightsData.body.assetInfo == null)
			return null;

		Vector<KeyValuePair> keyInfos = document.rightsData.body.assetInfo.keyInfos;

		for (int i = 0; i < keyInfos.size(); i++) {
			if (keyInfos.get(i) != null) {
				if (keyInfos.get(i).key != null) {
					if (keyInfos.get(i).key.value.compareTo(keyId) == 0) {
						// A matching entry without a binding does not stop the search, so later
						// entries with the same id are still checked.
						if (keyInfos.get(i).value != null) {
							return keyInfos.get(i).value.data;
						}
					}
				}
			}
		}
		return null;
	}

}
