-- Esquema del buscador (DataSource indexerConnection). H2 en modo Oracle hace de servidor Oracle: se ejecuta al abrir
-- cada conexion (INIT=RUNSCRIPT de la URL), por eso solo crea lo que no existe.
-- Queries guardadas (EJB CMP R01KStoredQueryCMP; execLoadQuery lee BUSQUEDA_01)
CREATE TABLE IF NOT EXISTS R01K51T00 (
	GUID_01 VARCHAR2(100) NOT NULL PRIMARY KEY,
	BUSQUEDA_01 CLOB
);
-- existsQuery consulta R01K01S00: la vista de los oids de las queries guardadas
CREATE VIEW IF NOT EXISTS R01K01S00 AS SELECT GUID_01 FROM R01K51T00;
-- Guias de navegacion guardadas (EJB CMP R01KStoredGuideCMP; execLoadGuide lee GUIDE_50)
CREATE TABLE IF NOT EXISTS R01K50T00 (
	GUID_50 VARCHAR2(100) NOT NULL PRIMARY KEY,
	DESCRIPCION_50 VARCHAR2(255),
	GUIDE_50 CLOB
);
-- Cola de objetos a indexar / desindexar y errores de indexacion (r01k/r01kQueries.xml)
CREATE TABLE IF NOT EXISTS R01K20T00 (
	OID_20 VARCHAR2(100) NOT NULL,
	OPERATION_20 NUMBER(1) NOT NULL,
	COMPONENT_TYPE_20 VARCHAR2(20),
	PRIMARY KEY (OID_20,OPERATION_20)
);
CREATE TABLE IF NOT EXISTS R01K21T00 (
	MSG_21 VARCHAR2(4000)
);
-- Tablas de indexacion del indexador de BD (R01KDataBaseIndexer: EJBs CMP de los objetos indexables) que lee la
-- busqueda en BD (R01KDBContentSearchPerformer: patrones db.* de r01m/searchMetaDataStorage/r01Server_r01DataStore.xml).
-- Al borrar el objeto indexable (desindexar) se borran en cascada su contenido, documentos, dataFiles, catalogacion y publicaciones.
-- Objeto indexable (contenido): almacenamiento y tipologia
CREATE TABLE IF NOT EXISTS R01K02T00 (
	OID_OBJETO_INDEXABLE_02 VARCHAR2(100) NOT NULL PRIMARY KEY,
	TIPO_OBJETO_02 VARCHAR2(2),
	AUTOR_02 VARCHAR2(100),
	OID_SERVIDOR_ALMAC_02 VARCHAR2(100),
	OID_DATASTORE_ALMAC_02 VARCHAR2(100),
	OID_AREA_ALMAC_02 VARCHAR2(100),
	OID_WORKAREA_ALMAC_02 VARCHAR2(100),
	PATHRELATIVO_WORKAREA_02 VARCHAR2(500),
	OID_CLUSTER_TIPOLOGIA_02 VARCHAR2(100),
	OID_FAMILIA_TIPOLOGIA_02 VARCHAR2(100),
	OID_TIPO_TIPOLOGIA_02 VARCHAR2(100)
);
-- Contenido
CREATE TABLE IF NOT EXISTS R01K03T00 (
	OID_CONTENT_03 VARCHAR2(100) NOT NULL PRIMARY KEY REFERENCES R01K02T00(OID_OBJETO_INDEXABLE_02) ON DELETE CASCADE,
	NOMBRE_CONTENT_03 VARCHAR2(500),
	NOMBRE_INTERNO_CONTENT_03 VARCHAR2(100),
	DESCRIPCION_CONTENT_03 VARCHAR2(4000),
	URL_EDICION_CONTENT_03 VARCHAR2(4000),
	SISTEMA_CONTENT_03 VARCHAR2(100),
	CREATION_DATE_03 DATE,
	CONTENT_RESPONSIBLE_03 VARCHAR2(100),
	NEWNESS_UNTIL_DATE_03 DATE,
	XML_INDEXABLE_CONTENT_03 CLOB
);
-- Documento (version idiomatica del contenido)
CREATE TABLE IF NOT EXISTS R01K04T00 (
	OID_DOCUMENT_04 VARCHAR2(100) NOT NULL PRIMARY KEY,
	OID_CONTENT_04 VARCHAR2(100) NOT NULL REFERENCES R01K03T00(OID_CONTENT_03) ON DELETE CASCADE,
	NOMBRE_DOCUMENT_04 VARCHAR2(500),
	NOMBRE_INTERNO_DOCUMENT_04 VARCHAR2(100),
	DESCRIPCION_DOCUMENT_04 VARCHAR2(4000),
	URL_EDICION_DOCUMENT_04 VARCHAR2(4000),
	APPROVAL_STATUS_04 VARCHAR2(10),
	SISTEMA_DOCUMENT_04 VARCHAR2(100),
	IDIOMA_DOCUMENT_04 VARCHAR2(10),
	DEPTH_LEVEL_04 NUMBER(5),
	CREATION_DATE_04 DATE,
	DOCUMENT_AUTHOR_04 VARCHAR2(100),
	XML_INDEXABLE_DOCUMENT_04 CLOB
);
-- DataFile del documento (INITIAL_PAGE_05=1: el dataFile principal)
CREATE TABLE IF NOT EXISTS R01K05T00 (
	OID_DATAFILE_05 VARCHAR2(100) NOT NULL PRIMARY KEY,
	OID_DOCUMENT_05 VARCHAR2(100) NOT NULL REFERENCES R01K04T00(OID_DOCUMENT_04) ON DELETE CASCADE,
	NOMBRE_DATAFILE_05 VARCHAR2(500),
	NOMBRE_INTERNO_DATAFILE_05 VARCHAR2(100),
	DESCRIPCION_DATAFILE_05 VARCHAR2(4000),
	DATA_CAPTURE_TEMPLATE_05 VARCHAR2(100),
	URL_EDICION_DATAFILE_05 VARCHAR2(4000),
	APPROVAL_STATUS_DATAFILE_05 VARCHAR2(10),
	SISTEMA_DATAFILE_05 VARCHAR2(100),
	CREATION_DATE_05 DATE,
	INITIAL_PAGE_05 NUMBER(1),
	GENERATED_FILES_05 VARCHAR2(4000),
	XML_INDEXABLE_DATAFILE_05 CLOB
);
-- Catalogacion del objeto indexable: etiquetas de las estructuras
CREATE TABLE IF NOT EXISTS R01K07T00 (
	OID_OBJETO_INDEXABLE_07 VARCHAR2(100) NOT NULL REFERENCES R01K02T00(OID_OBJETO_INDEXABLE_02) ON DELETE CASCADE,
	OID_ESTRUCTURA_07 VARCHAR2(100) NOT NULL,
	OID_ETIQUETA_07 VARCHAR2(100) NOT NULL,
	ROL_ETIQUETA_ESTRUCTURA_07 VARCHAR2(100),
	PRIMARY KEY (OID_OBJETO_INDEXABLE_07,OID_ESTRUCTURA_07,OID_ETIQUETA_07)
);
-- Publicaciones del documento en los repositorios de publicacion
CREATE TABLE IF NOT EXISTS R01K08T00 (
	OID_DOCUMENT_08 VARCHAR2(100) NOT NULL REFERENCES R01K04T00(OID_DOCUMENT_04) ON DELETE CASCADE,
	OID_REPOSITORY_08 VARCHAR2(100) NOT NULL,
	STATE_08 NUMBER(2),
	FECHA_PUBLICATIONINFO_08 DATE,
	URL_PUBLICATIONINFO_08 VARCHAR2(1000),
	PRIMARY KEY (OID_DOCUMENT_08,OID_REPOSITORY_08)
);
-- MetaDatos especificos de la familia informacion (db.table/db.pk de la familia; el indexador los inserta con
-- db.specificFamilyMetaDataInsertSQL por oid de dataFile)
CREATE TABLE IF NOT EXISTS R01K10T00 (
	OID_DATAFILE_10 VARCHAR2(100) NOT NULL PRIMARY KEY,
	FECHA_PUBLICACION_10 DATE,
	FUENTE_10 VARCHAR2(100)
);
-- Datos de ejemplo de la busqueda en BD (README): contenidos indexados de los clusters contenidos y normativa.
-- Se cargan una sola vez: mientras no existe la tabla R01K99T00, que se crea al final.
INSERT INTO R01K02T00 (OID_OBJETO_INDEXABLE_02,TIPO_OBJETO_02,AUTOR_02,OID_SERVIDOR_ALMAC_02,OID_DATASTORE_ALMAC_02,OID_AREA_ALMAC_02,OID_WORKAREA_ALMAC_02,PATHRELATIVO_WORKAREA_02,OID_CLUSTER_TIPOLOGIA_02,OID_FAMILIA_TIPOLOGIA_02,OID_TIPO_TIPOLOGIA_02)
SELECT * FROM (VALUES
	('not0001','0','prensa','r01Server','r01DataStore','comunicacion','noticias','/noticias/not0001','contenidos','informacion','noticia'),
	('not0002','0','prensa','r01Server','r01DataStore','comunicacion','noticias','/noticias/not0002','contenidos','informacion','noticia'),
	('not0003','0','prensa','r01Server','r01DataStore','comunicacion','noticias','/noticias/not0003','contenidos','informacion','noticia'),
	('not0004','0','prensa','r01Server','r01DataStore','comunicacion','noticias','/noticias/not0004','contenidos','informacion','noticia'),
	('not0005','0','prensa','r01Server','r01DataStore','comunicacion','noticias','/noticias/not0005','contenidos','informacion','noticia'),
	('not0006','0','prensa','r01Server','r01DataStore','comunicacion','noticias','/noticias/not0006','contenidos','informacion','noticia'),
	('not0007','0','prensa','r01Server','r01DataStore','comunicacion','noticias','/noticias/not0007','contenidos','informacion','noticia'),
	('not0008','0','prensa','r01Server','r01DataStore','comunicacion','noticias','/noticias/not0008','contenidos','informacion','noticia'),
	('sub0001','0','ayudas','r01Server','r01DataStore','agricultura','ayudas','/ayudas/sub0001','contenidos','ayudas','subvencion'),
	('dec0001','0','boletin','r01Server','r01DataStore','normativa','decretos','/decretos/dec0001','normativa','legislacion','decreto'),
	('dec0002','0','boletin','r01Server','r01DataStore','normativa','decretos','/decretos/dec0002','normativa','legislacion','decreto'))
WHERE NOT EXISTS (SELECT 1 FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME='R01K99T00');
INSERT INTO R01K03T00 (OID_CONTENT_03,NOMBRE_CONTENT_03,NOMBRE_INTERNO_CONTENT_03,DESCRIPCION_CONTENT_03,SISTEMA_CONTENT_03,CREATION_DATE_03)
SELECT * FROM (VALUES
	('not0001','Calidad del agua del grifo','not0001','Analisis de la red de abastecimiento','contenidos',DATE '2024-03-01'),
	('not0002','Los embalses al 80% de su capacidad','not0002','Estado de los embalses','contenidos',DATE '2024-03-04'),
	('not0003','Nueva depuradora de aguas residuales','not0003','Obra de saneamiento','contenidos',DATE '2024-03-06'),
	('not0004','Campaña de ahorro de agua en verano','not0004','Consejos de consumo','contenidos',DATE '2024-03-08'),
	('not0005','Día mundial del agua','not0005','Actos del 22 de marzo','contenidos',DATE '2024-03-11'),
	('not0006','Inauguración del nuevo hospital','not0006','Sanidad','contenidos',DATE '2024-03-12'),
	('not0007','Obras en la red de agua potable','not0007','Cortes de suministro','contenidos',DATE '2024-03-14'),
	('not0008','Festival de jazz','not0008','Cultura','contenidos',DATE '2024-03-15'),
	('sub0001','Ayudas para el ahorro de agua en la agricultura','sub0001','Riego eficiente','contenidos',DATE '2024-02-01'),
	('dec0001','Decreto de abastecimiento de agua','dec0001','Boletin oficial','contenidos',DATE '2024-01-10'),
	('dec0002','Decreto de aguas subterráneas','dec0002','Boletin oficial','contenidos',DATE '2024-01-20'))
WHERE NOT EXISTS (SELECT 1 FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME='R01K99T00');
INSERT INTO R01K04T00 (OID_DOCUMENT_04,OID_CONTENT_04,NOMBRE_DOCUMENT_04,NOMBRE_INTERNO_DOCUMENT_04,DESCRIPCION_DOCUMENT_04,APPROVAL_STATUS_04,SISTEMA_DOCUMENT_04,IDIOMA_DOCUMENT_04,DEPTH_LEVEL_04,CREATION_DATE_04,DOCUMENT_AUTHOR_04)
SELECT * FROM (VALUES
	('not0001_es','not0001','Calidad del agua del grifo','not0001','El agua de la red cumple los parametros sanitarios','1','contenidos','es',0,DATE '2024-03-01','prensa'),
	('not0001_eu','not0001','Iturriko uraren kalitatea','not0001','Sareko urak osasun parametroak betetzen ditu','1','contenidos','eu',0,DATE '2024-03-01','prensa'),
	('not0002_es','not0002','Los embalses al 80% de su capacidad','not0002','Las reservas de agua superan la media','1','contenidos','es',0,DATE '2024-03-04','prensa'),
	('not0003_es','not0003','Nueva depuradora de aguas residuales','not0003','Entra en servicio la depuradora','1','contenidos','es',0,DATE '2024-03-06','prensa'),
	('not0004_es','not0004','Campaña de ahorro de agua en verano','not0004','Consejos para reducir el consumo','1','contenidos','es',0,DATE '2024-03-08','prensa'),
	('not0005_es','not0005','Día mundial del agua','not0005','Actos del 22 de marzo','1','contenidos','es',0,DATE '2024-03-11','prensa'),
	('not0006_es','not0006','Inauguración del nuevo hospital','not0006','Abre el nuevo hospital comarcal','1','contenidos','es',0,DATE '2024-03-12','prensa'),
	('not0007_es','not0007','Obras en la red de agua potable','not0007','Cortes de suministro por obras','1','contenidos','es',0,DATE '2024-03-14','prensa'),
	('not0008_es','not0008','Festival de jazz','not0008','Conciertos en la plaza','1','contenidos','es',0,DATE '2024-03-15','prensa'),
	('sub0001_es','sub0001','Ayudas para el ahorro de agua en la agricultura','sub0001','Subvenciones al riego eficiente','1','contenidos','es',0,DATE '2024-02-01','ayudas'),
	('dec0001_es','dec0001','Decreto de abastecimiento de agua','dec0001','Regula el abastecimiento','1','contenidos','es',0,DATE '2024-01-10','boletin'),
	('dec0002_es','dec0002','Decreto de aguas subterráneas','dec0002','Regula los acuiferos','1','contenidos','es',0,DATE '2024-01-20','boletin'))
WHERE NOT EXISTS (SELECT 1 FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME='R01K99T00');
INSERT INTO R01K05T00 (OID_DATAFILE_05,OID_DOCUMENT_05,NOMBRE_DATAFILE_05,NOMBRE_INTERNO_DATAFILE_05,DATA_CAPTURE_TEMPLATE_05,APPROVAL_STATUS_DATAFILE_05,SISTEMA_DATAFILE_05,CREATION_DATE_05,INITIAL_PAGE_05)
SELECT * FROM (VALUES
	('not0001_es_df','not0001_es','Noticia','index','noticia','1','contenidos',DATE '2024-03-01',1),
	('not0001_eu_df','not0001_eu','Albistea','index','noticia','1','contenidos',DATE '2024-03-01',1),
	('not0002_es_df','not0002_es','Noticia','index','noticia','1','contenidos',DATE '2024-03-04',1),
	('not0003_es_df','not0003_es','Noticia','index','noticia','1','contenidos',DATE '2024-03-06',1),
	('not0004_es_df','not0004_es','Noticia','index','noticia','1','contenidos',DATE '2024-03-08',1),
	('not0005_es_df','not0005_es','Noticia','index','noticia','1','contenidos',DATE '2024-03-11',1),
	('not0006_es_df','not0006_es','Noticia','index','noticia','1','contenidos',DATE '2024-03-12',1),
	('not0007_es_df','not0007_es','Noticia','index','noticia','1','contenidos',DATE '2024-03-14',1),
	('not0008_es_df','not0008_es','Noticia','index','noticia','1','contenidos',DATE '2024-03-15',1),
	('sub0001_es_df','sub0001_es','Ayuda','index','subvencion','1','contenidos',DATE '2024-02-01',1),
	('dec0001_es_df','dec0001_es','Decreto','index','decreto','1','contenidos',DATE '2024-01-10',1),
	('dec0002_es_df','dec0002_es','Decreto','index','decreto','1','contenidos',DATE '2024-01-20',1))
WHERE NOT EXISTS (SELECT 1 FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME='R01K99T00');
INSERT INTO R01K10T00 (OID_DATAFILE_10,FECHA_PUBLICACION_10,FUENTE_10)
SELECT * FROM (VALUES
	('not0001_es_df',DATE '2024-03-01','Departamento de Sanidad'),
	('not0001_eu_df',DATE '2024-03-01','Osasun Saila'),
	('not0002_es_df',DATE '2024-03-04','Agencia del Agua'),
	('not0003_es_df',DATE '2024-03-06','Agencia del Agua'),
	('not0004_es_df',DATE '2024-03-08','Agencia del Agua'),
	('not0005_es_df',DATE '2024-03-11','Gabinete de prensa'),
	('not0006_es_df',DATE '2024-03-12','Departamento de Sanidad'),
	('not0007_es_df',DATE '2024-03-14','Consorcio de aguas'),
	('not0008_es_df',DATE '2024-03-15','Departamento de Cultura'))
WHERE NOT EXISTS (SELECT 1 FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME='R01K99T00');
INSERT INTO R01K07T00 (OID_OBJETO_INDEXABLE_07,OID_ESTRUCTURA_07,OID_ETIQUETA_07,ROL_ETIQUETA_ESTRUCTURA_07)
SELECT * FROM (VALUES
	('not0001','tematica','medioAmbiente','principal'),
	('not0001','tematica','salud','secundaria'),
	('not0003','tematica','medioAmbiente','principal'),
	('not0006','tematica','salud','principal'),
	('not0008','tematica','cultura','principal'))
WHERE NOT EXISTS (SELECT 1 FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME='R01K99T00');
INSERT INTO R01K08T00 (OID_DOCUMENT_08,OID_REPOSITORY_08,STATE_08,FECHA_PUBLICATIONINFO_08,URL_PUBLICATIONINFO_08)
SELECT * FROM (VALUES
	('not0001_es','internet',1,DATE '2024-03-01','/contenidos/noticia/not0001/es_not0001/index.html'),
	('not0001_eu','internet',1,DATE '2024-03-01','/contenidos/noticia/not0001/eu_not0001/index.html'),
	('not0002_es','internet',1,DATE '2024-03-04','/contenidos/noticia/not0002/es_not0002/index.html'),
	('not0003_es','internet',1,DATE '2024-03-06','/contenidos/noticia/not0003/es_not0003/index.html'),
	('not0004_es','internet',1,DATE '2024-03-08','/contenidos/noticia/not0004/es_not0004/index.html'),
	('not0005_es','internet',1,DATE '2024-03-11','/contenidos/noticia/not0005/es_not0005/index.html'),
	('not0007_es','internet',1,DATE '2024-03-14','/contenidos/noticia/not0007/es_not0007/index.html'),
	('dec0001_es','internet',1,DATE '2024-01-10','/normativa/decreto/dec0001/es_dec0001/index.html'),
	('dec0002_es','internet',1,DATE '2024-01-20','/normativa/decreto/dec0002/es_dec0002/index.html'))
WHERE NOT EXISTS (SELECT 1 FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME='R01K99T00');
CREATE TABLE IF NOT EXISTS R01K99T00 (CARGADOS_99 NUMBER(1));
